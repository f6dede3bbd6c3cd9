/*
 * Stand-in for the web view SDK's UCExtension: the core's extra features. The system web view
 * has none, so WebView.getUCExtension() gives null.
 */
package com.uc.webview.export.extension;

public interface UCExtension {

    void setTextSelectionClient(TextSelectionClient client);

    UCSettings getUCSettings();

    class TextSelectionClient {

        public boolean shouldShowShareItem() {
            return true;
        }

        public boolean onSearchClicked(String text) {
            return false;
        }
    }
}
