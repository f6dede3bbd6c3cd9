/*
 * Default page callbacks that drive a CommonWebView's loading and error state. Each callback casts
 * the view to CommonWebView, so this client works only when attached to one. A page start clears a
 * visible error view once per load and starts progress, an error shows the error view and stops
 * progress, and a finished page stops progress.
 */
package com.uc.searchbox.commonui.view;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class DefaultWebViewClient extends WebViewClient {
    /**
     * True from the first onPageStarted until onPageFinished, so repeated starts within one load,
     * such as redirects, do not clear the error view again.
     */
    private boolean mHasStared;

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        mHasStared = false;
        ((CommonWebView) webView).stopLoadingProgress();
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        CommonWebView commonWebview = (CommonWebView) webView;
        if (!mHasStared) {
            mHasStared = true;
            if (commonWebview.isShowError()) {
                // Any exception from clearView is ignored, so the error view is still hidden.
                try {
                    webView.clearView();
                } catch (Exception e) {
                }
                commonWebview.hideErrorView();
            }
        }
        commonWebview.startLoadingProgress();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        CommonWebView commonWebview = (CommonWebView) view;
        // The error view is shown before the superclass handler and progress stops after it; a
        // later onPageFinished stops progress again.
        commonWebview.showErrorView();
        super.onReceivedError(view, errorCode, description, failingUrl);
        commonWebview.stopLoadingProgress();
    }

    /**
     * Returning false lets this WebView load every URL itself.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
