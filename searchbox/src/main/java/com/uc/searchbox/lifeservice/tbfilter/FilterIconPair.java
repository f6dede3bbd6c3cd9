/*
 * Image URLs for one group's icon in its normal and pressed states.
 */
package com.uc.searchbox.lifeservice.tbfilter;

public class FilterIconPair {
    public String normalUrl;
    public String pressedUrl;

    public FilterIconPair(String normal, String pressed) {
        normalUrl = normal;
        pressedUrl = pressed;
    }
}
