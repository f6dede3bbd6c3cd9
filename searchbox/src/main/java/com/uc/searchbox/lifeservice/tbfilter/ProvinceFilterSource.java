/*
 * Adapts provinces and their cities into filter groups: one group per province titled with its
 * name, and one child per city name. Positions therefore match those from
 * FilterDataUtil.findCityPositionByCode. Selection state is kept in the items.
 */
package com.uc.searchbox.lifeservice.tbfilter;

import com.uc.searchbox.engine.dto.lbs.Province;

import java.util.ArrayList;
import java.util.List;

public class ProvinceFilterSource implements FilterDataSource {
    private ArrayList<FilterGroup> data = new ArrayList<FilterGroup>();
    
    /**
     * Without a province list, two fixed groups are built, each holding a single fixed city.
     */
    public ProvinceFilterSource() {
        ArrayList<FilterItem> child1 = new ArrayList<FilterItem>();
        child1.add(new SimpleFilterItem("北京"));
        data.add(new FilterGroup("北京", child1));
        
        ArrayList<FilterItem> child2 = new ArrayList<FilterItem>();
        child2.add(new SimpleFilterItem("杭州"));
        data.add(new FilterGroup("浙江", child2));
    }

    public ProvinceFilterSource(List<Province> provinces) {
        for (int i = 0; i < provinces.size(); i++) {
            Province province = provinces.get(i);
            ArrayList<FilterItem> children = new ArrayList<FilterItem>();
            // A province with a null subList still becomes a group, with no children, so group
            // positions stay aligned with the province list.
            if(province.subList!=null){
                for (int j = 0; j < province.subList.size(); j++) {
                    String childLabel = province.subList.get(j).name;
                    children.add(new SimpleFilterItem(childLabel));
                }
            }
            data.add(new FilterGroup(province.name, children));
        }
    }
    
    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return data.get(groupPosition).children.size();
    }

    @Override
    public FilterItem getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public FilterItem getChild(int groupPosition, int childPosition) {
        return data.get(groupPosition).children.get(childPosition);
    }

    @Override
    public int getSelectedGroupIndex() {
        // Returns the first selected group in scan order, or -1 when no group is selected.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isSelected()) {
                return i;
            }
        }
        return -1;
    }
}
