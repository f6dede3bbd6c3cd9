/*
 * Stand-in for the web view SDK's UCSettings: the core's own settings, which the system web view
 * has none of.
 */
package com.uc.webview.export.extension;

public class UCSettings {

    public static void setNightMode(boolean enabled) {
    }

    public void setEnableFastScroller(boolean enabled) {
    }
}
