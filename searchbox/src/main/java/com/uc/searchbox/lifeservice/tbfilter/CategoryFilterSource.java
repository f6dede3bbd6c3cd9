/*
 * Adapts a Category list into filter groups: one group per category titled with its categoryName,
 * holding one child per tag titled with tagName. Group and child positions match the list and tag
 * indices, so positions from FilterDataUtil.findTagPosition address the same entries here.
 * Selection is kept in the items themselves.
 */
package com.uc.searchbox.lifeservice.tbfilter;

import com.uc.searchbox.engine.dto.service.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoryFilterSource implements FilterDataSource {
    private ArrayList<FilterGroup> data = new ArrayList<FilterGroup>();

    public CategoryFilterSource(List<Category> categories) {

        for (int i = 0; i < categories.size(); i++) {
            Category category = categories.get(i);
            ArrayList<FilterItem> children = new ArrayList<FilterItem>();
            for (int j = 0; j < category.tag.size(); j++) {
                String childLabel = category.tag.get(j).tagName;

                children.add(new SimpleFilterItem(childLabel));
            }
            data.add(new FilterGroup(category.categoryName, children));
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
        // Returns the first selected group in scan order, or -1 when none is selected. For
        // example, with groups 0 to 2 and only group 2 selected, it returns 2.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isSelected()) {
                return i;
            }
        }
        return -1;
    }
}
