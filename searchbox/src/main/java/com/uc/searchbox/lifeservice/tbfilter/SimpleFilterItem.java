package com.uc.searchbox.lifeservice.tbfilter;

/**
 * A filter entry with a title and its own selection state.
 */
public class SimpleFilterItem implements FilterItem {
    private String title;
    private boolean selected;

    public SimpleFilterItem(String title) {
        this.title = title;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
