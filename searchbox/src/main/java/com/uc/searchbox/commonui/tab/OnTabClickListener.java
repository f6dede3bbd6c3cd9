package com.uc.searchbox.commonui.tab;

/**
 * A callback for clicks on a tab title.
 */
public interface OnTabClickListener {
    /**
     * Triggered when a tab title is clicked.
     * 
     * @param position
     *            the position of the clicking tab
     */
    public void onTabClick(int position);
}
