/*
 * Stand-in for the web view SDK's UCExtension: the core's extra features. The system web view
 * has no text selection menu of the core's, so the client is never called.
 */
package com.uc.webview.export.extension;

public class UCExtension {
    private final UCSettings settings = new UCSettings();

    public void setTextSelectionClient(TextSelectionClient client) {
    }

    public UCSettings getUCSettings() {
        return settings;
    }

    public static class TextSelectionClient {

        public boolean shouldShowShareItem() {
            return true;
        }

        public boolean onSearchClicked(String text) {
            return false;
        }
    }
}
