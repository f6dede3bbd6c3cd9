package com.uc.searchbox.browser;

/**
 * What an embedded view may ask of the browser page it sits on.
 */
public interface BrowserController {

    void loadUrl(String url, boolean newWindow);

    void executeJs(String script);
}
