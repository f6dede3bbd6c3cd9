/*
 * A titled filter entry whose selection flag callers read and set.
 */
package com.uc.searchbox.lifeservice.tbfilter;

public interface FilterItem {
    public String getTitle();
    public boolean isSelected();
    public void setSelected(boolean selected);
}
