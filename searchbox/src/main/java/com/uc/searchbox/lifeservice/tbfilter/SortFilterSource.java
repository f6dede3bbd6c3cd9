/*
 * Flat list of four fixed sort options. It reports no groups and a null group, and serves every
 * child from one list whatever group position is passed, so FilterChildAdapter's default group 0
 * shows all four.
 */
package com.uc.searchbox.lifeservice.tbfilter;

import java.util.ArrayList;

public class SortFilterSource implements FilterDataSource {
	private ArrayList<FilterItem> data = new ArrayList<FilterItem>();
	public SortFilterSource(){
		data.add(new SimpleFilterItem("智能排序"));
		data.add(new SimpleFilterItem("评价最高"));
		data.add(new SimpleFilterItem("销量最多"));
		data.add(new SimpleFilterItem("离我最近"));
	}

	@Override
	public int getGroupCount() {
		return 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return data.size();
	}

	@Override
    public FilterItem getGroup(int groupPosition) {
		return null;
	}

	@Override
    public FilterItem getChild(int groupPosition, int childPosition) {
		return data.get(childPosition);
	}

    @Override
    public int getSelectedGroupIndex() {
        return -1;
    }
}
