/*
 * Two-level filter data read by position: groups, each group's children, and the selected group's
 * index.
 */
package com.uc.searchbox.lifeservice.tbfilter;

public interface FilterDataSource {
    public int getGroupCount();
    public int getChildrenCount(int groupPosition);
    public FilterItem getGroup(int groupPosition);
    public FilterItem getChild(int groupPosition, int childPosition);
    public int getSelectedGroupIndex();
}
