/*
 * Stand-in for the web view SDK's WebSettings: hands each setting on to the system web view's.
 */
package com.uc.webview.export;

public class WebSettings {
    /**
     * The system web view's settings object. Each setter writes straight through to it, and no
     * value is kept in this wrapper.
     */
    private final android.webkit.WebSettings settings;

    /**
     * WebView's constructor builds this from its core view's settings, so changes here act on that
     * one core view.
     */
    WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    public void setJavaScriptEnabled(boolean flag) {
        settings.setJavaScriptEnabled(flag);
    }

    public void setSupportZoom(boolean support) {
        settings.setSupportZoom(support);
    }

    public void setBuiltInZoomControls(boolean enabled) {
        settings.setBuiltInZoomControls(enabled);
    }

    public void setDisplayZoomControls(boolean enabled) {
        settings.setDisplayZoomControls(enabled);
    }

    public void setDomStorageEnabled(boolean flag) {
        settings.setDomStorageEnabled(flag);
    }

    public void setDatabaseEnabled(boolean flag) {
        settings.setDatabaseEnabled(flag);
    }

    public void setGeolocationEnabled(boolean flag) {
        settings.setGeolocationEnabled(flag);
    }

    /**
     * The mode is passed on unchanged, so it takes the system WebSettings cache-mode constants.
     */
    public void setCacheMode(int mode) {
        settings.setCacheMode(mode);
    }

    public String getUserAgentString() {
        return settings.getUserAgentString();
    }

    public void setUserAgentString(String ua) {
        settings.setUserAgentString(ua);
    }
}
