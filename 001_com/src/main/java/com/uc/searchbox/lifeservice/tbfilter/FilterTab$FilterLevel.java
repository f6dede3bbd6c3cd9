package com.uc.searchbox.lifeservice.tbfilter;

/**
 * How a tab's items are shown. FilterChildAdapter treats ONLY_CHILD specially and pads its rows.
 */
public enum FilterTab$FilterLevel {
    ONLY_CHILD,
    GROUP_AND_CHILD,
    ICON_GROUP_AND_CHILD
}
