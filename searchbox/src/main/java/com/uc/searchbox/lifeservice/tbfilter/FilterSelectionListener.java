/*
 * Reports tag changes and decides whether an item, alone or paired with a group, is selectable.
 */
package com.uc.searchbox.lifeservice.tbfilter;

public interface FilterSelectionListener {
    void onFilterTagChanged(String tag);

    boolean isSelectable(FilterItem selected);

    boolean isSelectableWith(FilterItem childSelected, FilterItem groupSelected);
}
