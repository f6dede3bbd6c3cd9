/*
 * Adapts web view callbacks to the browser fragment that owns it. Page start and finish drive the
 * pinned progress bar, the navigation buttons and the clock icon, and each finished page gets a
 * touch-handler script injected. Link clicks are routed by scheme: http-style URLs go back to the
 * fragment, about: URLs load in place, and any other scheme is either launched as an external
 * intent or swallowed. All state lives in the fragment, and this client only reads and updates it;
 * each override calls the superclass first.
 */
package com.uc.searchbox.browser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;

import com.uc.searchbox.baselib.util2.Logger;
import com.uc.searchbox.skin.AlarmClockManager;
import com.uc.searchbox.skin.MultiWindowManager;
import com.uc.searchbox.theme.SchemeRouter;
import com.uc.searchbox.webkit.CommonWebViewClient;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebView;

class WebBrowserClient extends CommonWebViewClient {
    /**
     * Every callback reaches the fragment's views, web view and flags through this reference.
     */
    final WebBrowserFragment fragment;

    WebBrowserClient(WebBrowserFragment browserFragment) {
        super();
        fragment = browserFragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.debug("WebBrowserFragment", (new StringBuilder()).append("onPageStarted: ").append(url).toString());
        super.onPageStarted(view, url, favicon);
        fragment.handleKuaibaoUrl(url);
        // The shadow is touched only when the progress bar exists, so the code expects the two to
        // be created together.
        if (fragment.pinnedProgressBar != null) {
            fragment.pinnedProgressBar.start();
            fragment.pinnedShadow.setVisibility(View.VISIBLE);
        }
        fragment.parseUrlScript(url);
        // Forward availability comes from the web view's history as it stands when loading begins.
        fragment.toolbar.setForwardEnabled(fragment.mWebView.canGoForward());
        fragment.refreshNavButtons();
        // The alarm icon is hidden on every page start except for purchase URLs; the finish path
        // then passes the URL to updateClockVisibility.
        if (fragment.alarmIcon != null && !AlarmClockManager.isPurchaseUrl(url))
            fragment.alarmIcon.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        Logger.debug("WebBrowserFragment", (new StringBuilder()).append("onPageFinished: ").append(url).toString());
        super.onPageFinished(view, url);
        if (fragment.pinnedProgressBar != null) {
            fragment.pinnedProgressBar.stop();
            fragment.pinnedShadow.setVisibility(View.GONE);
        }
        fragment.refreshAfterNavigation();
        MultiWindowManager.getInstance().findWindowById(fragment.windowId);
        fragment.updateClockVisibility(url);
        // The script is injected again on every finished load, because each new document starts
        // without the touch handler.
        injectImageClickScript();
    }

    // Reports touched images and their enclosing links to the page's aLiSearch bridge.
    private void injectImageClickScript() {
        // Assigning document.ontouchstart replaces any touch handler the page set. openImage gets
        // the touched element's computed background-image on every touch, image or not; only an
        // IMG then walks up its ancestors and reports the href of the first A it finds.
        String script = "javascript:(function() { " +
                "      document.ontouchstart = function (event) { " +
                "      var clickedEle = event.srcElement; " +
                "      window.aLiSearch.openImage(getComputedStyle(clickedEle).getPropertyValue('background-image')); " +
                "      if (clickedEle.tagName == 'IMG') { " +
                "          var eleParent = clickedEle.parentElement; " +
                "          while(eleParent != null) { " +
                "              var tagName = eleParent.tagName.toLowerCase(); " +
                "              if(eleParent.tagName == 'A') { " +
                "                  window.aLiSearch.openImageLink(eleParent.href); " +
                "                  return; " +
                "              } " +
                "              eleParent = eleParent.parentElement; " +
                "          } " +
                "      } " +
                "    }" +
                "})()";
        // A javascript: URL runs the script in the current page instead of navigating.
        this.fragment.mWebView.loadUrl(script);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // If the kuaibao page is showing when an error arrives, it is hidden before the navigation
        // state is refreshed.
        if (fragment.kuaibaoPageShowing)
            fragment.hideKuaibaoPage();
        fragment.refreshAfterNavigation();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Starts as true, so the non-http scheme paths below tell the web view not to load the URL
        // itself.
        boolean result = true;
        Logger.debug("WebBrowserFragment", (new StringBuilder()).append("shouldOverrideUrlLoading: ").append(url).toString());
        boolean handled;
        // The superclass decides first; if it handled the URL, true is returned unchanged.
        if (!(handled = super.shouldOverrideUrlLoading(view, url))) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                String scheme = uri.getScheme();
                // For http-style schemes the fragment decides, and its return value becomes this
                // method's result.
                if (SchemeRouter.isHttpScheme(scheme))
                    return fragment.handleUrlOverride(view, url, uri);
                if (!"about".equals(scheme)) {
                    // Other schemes are handed to an external activity
                    try {
                        // Outside the life-service vicinity context, the URL is consumed and
                        // nothing is launched.
                        if (fragment.isLifeserviceVicinity()) {
                            // Flag 1 is Intent.URI_INTENT_SCHEME, so intent: URLs are parsed into
                            // their full intent form.
                            Intent intent = Intent.parseUri(url, 1);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            // With component and selector cleared, the intent is matched by
                            // action, category and data instead of going to a target named inside
                            // the URL.
                            intent.setComponent(null);
                            intent.setSelector(null);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            fragment.startActivity(intent);
                        }
                        return result;
                    } catch (Exception e) {
                        // A URL that cannot be parsed, or that has no matching activity, still
                        // counts as handled, so the web view does not try to load it.
                        return result;
                    }
                }
                // about: URLs return false, so the web view loads them itself.
                return false;
            }
            // This is reached only when parsing gave null; handled is false here, so the web view
            // loads the URL.
            result = handled;
        }
        return result;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Every SSL error cancels the load, whatever the certificate problem.
        handler.cancel();
    }
}
