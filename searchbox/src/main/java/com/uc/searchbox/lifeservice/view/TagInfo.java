/*
 * Read-only holder for a tag string and its color.
 */
package com.uc.searchbox.lifeservice.view;

public class TagInfo {
    private String tag;
    private int color;

    public String getTag() {
        return tag;
    }

    public int getColor() {
        return color;
    }
}
