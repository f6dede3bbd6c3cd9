/*
 * Stand-in for the page tracker of the user-tracking SDK (see UTAnalytics): it keeps which page
 * each shown object is on, from pageAppear to pageDisappear.
 */
package com.ut.mini;

import java.util.Map;
import java.util.WeakHashMap;

public class UTTracker {
    private final Map<Object, String> pages = new WeakHashMap<Object, String>();

    public synchronized void pageAppear(Object page, String pageName) {
        pages.put(page, pageName);
    }

    public synchronized void pageDisappear(Object page) {
        pages.remove(page);
    }
}
