/*
 * One filter tab: a tag, a label, the data source, and a FilterLevel. FilterChildAdapter reads the
 * level and adds left padding to rows when it is ONLY_CHILD. setLabel and setSource return this
 * for chaining, while setLevel does not.
 */
package com.uc.searchbox.lifeservice.tbfilter;

import android.graphics.drawable.Drawable;

public class FilterTab {
    private FilterDataSource source;
    private FilterLevel level;
    private String mTag;
	private String label;
	private Drawable icon;
	
	public FilterTab(String tag) {
		this.mTag = tag;
	}
	
	public FilterTab setLabel(String label){
		this.label = label;
		return this;
	}
	
	public FilterTab setSource(FilterDataSource source){
		this.source = source;
		return this;
	}

    public void setLevel(FilterLevel level) {
        this.level = level;
    }

    public FilterLevel getLevel() {
	    return level;
    }

    public FilterDataSource getSource(){
		return source;
	}
	
	public String getTag(){
		return mTag;
	}
	
	public String getLabel(){
		return label;
	}
	
	public Drawable getIcon(){
		return icon;
	}

    public enum FilterLevel {
        ONLY_CHILD,
        GROUP_AND_CHILD,
        ICON_GROUP_AND_CHILD
    }
}
