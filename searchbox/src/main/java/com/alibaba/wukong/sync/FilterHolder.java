/*
 * Holds the single shared RequestHeaderFilter, created once when this holder class initializes.
 */
package com.alibaba.wukong.sync;

class FilterHolder {
    public static RequestHeaderFilter instance = new RequestHeaderFilter();
}
