/*
 * Stand-in for the web view SDK's WebView: the SDK's core is native and can't be had, so this
 * view holds the system android.webkit.WebView as its core view and hands each call on to it.
 */
package com.uc.webview.export;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.uc.webview.export.extension.UCExtension;

/**
 * A FrameLayout whose child is the system web view, held as coreView. Most calls and listeners are
 * forwarded to that child. Page and chrome callbacks are wrapped so that clients receive this
 * outer view in place of the child.
 */
public class WebView extends FrameLayout {
    private final CoreView coreView;
    private final WebSettings settings;
    /**
     * Created along with the view and returned as is by getUCExtension; nothing in this class
     * connects it to the core view.
     */
    private final UCExtension extension = new UCExtension();

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, with null attrs and a defStyle of 0. The core view must
     * be created before settings is built, because the settings wrapper reads
     * coreView.getSettings().
     */
    public WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        coreView = new CoreView(context);
        // MATCH_PARENT in both directions makes the core view fill the whole frame.
        addView(coreView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        settings = new WebSettings(coreView.getSettings());
    }

    /**
     * Returns the inner system web view, not this frame.
     */
    public View getCoreView() {
        return coreView;
    }

    public UCExtension getUCExtension() {
        return extension;
    }

    public WebSettings getSettings() {
        return settings;
    }

    public void setWebViewClient(WebViewClient client) {
        // A null client is replaced by a default WebViewClient rather than cleared. The core
        // therefore keeps a wrapper whose SSL hook cancels certificate errors and whose other
        // hooks do nothing.
        coreView.setWebViewClient(new CoreViewClient(client == null ? new WebViewClient() : client));
    }

    public void setWebChromeClient(WebChromeClient client) {
        // Unlike the page client, a null chrome client clears the core's chrome client outright.
        coreView.setWebChromeClient(client == null ? null : new CoreChromeClient(client));
    }

    public void setDownloadListener(final DownloadListener listener) {
        // Each download start is forwarded with its arguments unchanged. Passing null removes the
        // listener.
        coreView.setDownloadListener(listener == null ? null : new android.webkit.DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                listener.onDownloadStart(url, userAgent, contentDisposition, mimeType, contentLength);
            }
        });
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        // Touch and long-click listeners are put on the core view, which fills the frame, so the
        // View those listeners receive is the core view and not this frame.
        coreView.setOnTouchListener(l);
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        coreView.setOnLongClickListener(l);
    }

    public void addJavascriptInterface(Object object, String name) {
        coreView.addJavascriptInterface(object, name);
    }

    public void loadUrl(String url) {
        coreView.loadUrl(url);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        coreView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public String getUrl() {
        return coreView.getUrl();
    }

    public String getTitle() {
        return coreView.getTitle();
    }

    public int getContentHeight() {
        return coreView.getContentHeight();
    }

    @SuppressWarnings("deprecation")
    public float getScale() {
        return coreView.getScale();
    }

    @SuppressWarnings("deprecation")
    public Picture capturePicture() {
        return coreView.capturePicture();
    }

    public HitTestResult getHitTestResult() {
        // Wraps the system result. A null from the core gives null, never a wrapper around null.
        android.webkit.WebView.HitTestResult result = coreView.getHitTestResult();
        return result == null ? null : new HitTestResult(result);
    }

    public boolean canShowCustomView() {
        // Always true; custom views are reported through the chrome client's onShowCustomView.
        return true;
    }

    public boolean canGoBack() {
        return coreView.canGoBack();
    }

    public boolean canGoForward() {
        return coreView.canGoForward();
    }

    public void goBack() {
        coreView.goBack();
    }

    public void goForward() {
        coreView.goForward();
    }

    public void goBackOrForward(int steps) {
        coreView.goBackOrForward(steps);
    }

    public void reload() {
        coreView.reload();
    }

    public void clearHistory() {
        coreView.clearHistory();
    }

    public void onPause() {
        coreView.onPause();
    }

    public void onResume() {
        coreView.onResume();
    }

    /**
     * destroy and coreDestroy both end in the core view's destroy.
     */
    public void destroy() {
        coreDestroy();
    }

    public void coreDestroy() {
        coreView.destroy();
    }

    /**
     * CoreView.onScrollChanged calls this, and it hands the scroll back to the system web view's
     * own handling. A subclass can override it to watch scrolling, but it must call super to keep
     * the core's handling.
     */
    public void coreOnScrollChanged(int l, int t, int oldl, int oldt) {
        coreView.superOnScrollChanged(l, t, oldl, oldt);
    }

    /**
     * This is reached from CoreView.overScrollBy and returns the system result, which is true when
     * the scroll was clamped at an over-scroll edge. A subclass can override it to change the
     * deltas or the limits before calling super.
     */
    public boolean coreOverScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                    int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return coreView.superOverScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    /**
     * The type constants copy the system values, so the result of getType can be compared with
     * them directly.
     */
    public static class HitTestResult {
        public static final int UNKNOWN_TYPE = android.webkit.WebView.HitTestResult.UNKNOWN_TYPE;
        public static final int IMAGE_TYPE = android.webkit.WebView.HitTestResult.IMAGE_TYPE;
        public static final int IMAGE_ANCHOR_TYPE = android.webkit.WebView.HitTestResult.IMAGE_ANCHOR_TYPE;
        public static final int SRC_ANCHOR_TYPE = android.webkit.WebView.HitTestResult.SRC_ANCHOR_TYPE;
        public static final int SRC_IMAGE_ANCHOR_TYPE = android.webkit.WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE;

        private final android.webkit.WebView.HitTestResult result;

        HitTestResult(android.webkit.WebView.HitTestResult result) {
            this.result = result;
        }

        public int getType() {
            return result.getType();
        }

        public String getExtra() {
            return result.getExtra();
        }
    }

    /**
     * The inner system view. It sends its scroll hooks out through the outer view's core methods
     * so that WebView subclasses can step in. For example, onScrollChanged goes out to
     * coreOnScrollChanged, which comes back through superOnScrollChanged to the system
     * implementation; overScrollBy follows the same loop.
     */
    private class CoreView extends android.webkit.WebView {
        CoreView(Context context) {
            super(context);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            coreOnScrollChanged(l, t, oldl, oldt);
        }

        /**
         * This calls super on purpose. Calling onScrollChanged here would go back out to
         * coreOnScrollChanged and loop without end.
         */
        void superOnScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                       int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            return coreOverScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, maxOverScrollY, isTouchEvent);
        }

        boolean superOverScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                  int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, maxOverScrollY, isTouchEvent);
        }

        @Override
        protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
            super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
            // After the core's own handling, the outer frame's onOverScrolled receives the same
            // values, so an override in a WebView subclass sees the over-scroll.
            WebView.this.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }
    }

    /**
     * Each system callback is forwarded with WebView.this in place of the system view, so page
     * clients see the outer view.
     */
    private class CoreViewClient extends android.webkit.WebViewClient {
        private final WebViewClient client;

        CoreViewClient(WebViewClient client) {
            this.client = client;
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            client.onPageStarted(WebView.this, url, favicon);
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            client.onPageFinished(WebView.this, url);
        }

        @Override
        public void onLoadResource(android.webkit.WebView view, String url) {
            client.onLoadResource(WebView.this, url);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
            client.onReceivedError(WebView.this, errorCode, description, failingUrl);
        }

        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            // The client's answer decides the load: true keeps the system web view from loading
            // the url itself.
            return client.shouldOverrideUrlLoading(WebView.this, url);
        }

        @Override
        public void onReceivedSslError(android.webkit.WebView view, android.webkit.SslErrorHandler handler, SslError error) {
            // The wrapper offers only cancel, and the default client calls it, so a certificate
            // error ends the load unless a client leaves the handler unanswered.
            client.onReceivedSslError(WebView.this, new SslErrorHandler(handler), error);
        }
    }

    private class CoreChromeClient extends android.webkit.WebChromeClient {
        private final WebChromeClient client;

        CoreChromeClient(WebChromeClient client) {
            this.client = client;
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            client.onReceivedTitle(WebView.this, title);
        }

        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            client.onProgressChanged(WebView.this, newProgress);
        }

        @Override
        public boolean onShowFileChooser(android.webkit.WebView view, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // The system params are replaced with null because this wrapper's FileChooserParams
            // has no members to fill. The client's boolean reports whether it took the callback.
            return client.onShowFileChooser(WebView.this, filePathCallback, null);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, final android.webkit.GeolocationPermissions.Callback callback) {
            // The wrapped callback passes the client's origin and flags on to the system callback
            // unchanged.
            client.onGeolocationPermissionsShowPrompt(origin, new GeolocationPermissions.Callback() {
                @Override
                public void invoke(String origin, boolean allow, boolean retain) {
                    callback.invoke(origin, allow, retain);
                }
            });
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            client.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public boolean onJsAlert(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
            // Each dialog result is wrapped around the system result, so the client's confirm or
            // cancel answers the page's dialog. The returned boolean says whether the client
            // handled the dialog.
            return client.onJsAlert(WebView.this, url, message, new JsResult(result));
        }

        @Override
        public boolean onJsConfirm(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
            return client.onJsConfirm(WebView.this, url, message, new JsResult(result));
        }

        @Override
        public boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue,
                                  android.webkit.JsPromptResult result) {
            return client.onJsPrompt(WebView.this, url, message, defaultValue, new JsPromptResult(result));
        }

        @Override
        public void onShowCustomView(View view, final CustomViewCallback callback) {
            // When the client calls onCustomViewHidden, that call reaches the system callback.
            client.onShowCustomView(view, new WebChromeClient.CustomViewCallback() {
                @Override
                public void onCustomViewHidden() {
                    callback.onCustomViewHidden();
                }
            });
        }

        @Override
        public void onHideCustomView() {
            client.onHideCustomView();
        }
    }
}
