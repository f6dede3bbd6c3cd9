/*
 * Stand-in for the web view SDK's WebChromeClient: the browser-chrome callbacks that the
 * stand-in WebView hands on from the system web view.
 */
package com.uc.webview.export;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;

public class WebChromeClient {

    public void onReceivedTitle(WebView view, String title) {
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    /**
     * Returning false tells the system web view that no chooser is shown. The wrapping chrome
     * client in WebView always passes null for the params, so an override must not use them.
     */
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        return false;
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        // Settles the upload callback at once with no file chosen. A null uploadMsg would throw
        // here.
        uploadMsg.onReceiveValue(null);
    }

    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
    }

    public void onGeolocationPermissionsHidePrompt() {
    }

    /**
     * Each of the three dialog hooks returns false, which lets the system web view show its own
     * dialog. An override that returns true has to answer the given result with confirm or cancel.
     */
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return false;
    }

    public void onShowCustomView(View view, CustomViewCallback callback) {
    }

    public void onHideCustomView() {
    }

    public interface CustomViewCallback {
        void onCustomViewHidden();
    }

    public static abstract class FileChooserParams {
    }
}
