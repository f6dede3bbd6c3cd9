/*
 * A titled filter entry carrying its child entries; only this package can construct one.
 */
package com.uc.searchbox.lifeservice.tbfilter;

import java.util.ArrayList;

public class FilterGroup extends SimpleFilterItem {
    public ArrayList<FilterItem> children;

    FilterGroup(String title, ArrayList<FilterItem> childList){
        super(title);
        children = childList;
    }
}
