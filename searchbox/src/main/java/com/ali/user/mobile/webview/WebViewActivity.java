/*
 * A base activity that shows one web page inside a WebView it builds in code and adds to the
 * layout's web container. The page address comes from the "UrlKey" extra, and the page title
 * replaces the title bar text while allowReadTitle is true. Subclasses take over navigation by
 * overriding overrideUrlLoading. Back, from the key or the title bar, first walks the page history
 * and closes the activity only when none is left.
 */
package com.ali.user.mobile.webview;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.ali.user.mobile.base.BaseActivity;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUTitleBar;

/**
 * Shows the login gateway's web page whose address comes in the "UrlKey" extra, with the page's
 * title in the title bar while allowReadTitle is set. Navigations go through overrideUrlLoading.
 */
public class WebViewActivity extends BaseActivity {
    protected WebView mWebView;
    protected AUTitleBar mAPTitleBar;
    protected String mToken;
    protected boolean mNick;
    /**
     * Subclasses can clear it to keep their own title.
     */
    protected boolean allowReadTitle = true;
    protected final WebViewUrlHelper urlHelper = new WebViewUrlHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.htmlwapactivity);
        // The progress bar is hidden at start and is not shown again here.
        findViewById(R.id.progress_bar).setVisibility(View.GONE);
        mAPTitleBar = (AUTitleBar) findViewById(R.id.title_bar);
        mToken = getIntent().getStringExtra("token");
        mWebView = new WebView(this);
        // JavaScript is enabled because the gateway pages run scripts.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the address itself; true stops it.
                return overrideUrlLoading(view, url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A null title leaves the current text in place.
                if (allowReadTitle && title != null) {
                    mAPTitleBar.setTitleText(title);
                }
            }
        });
        ((RelativeLayout) findViewById(R.id.relativeLayout_webview)).addView(mWebView,
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initBackButton();
        String url = getIntent().getStringExtra("UrlKey");
        // Without an address the view stays blank.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    protected void initBackButton() {
        mAPTitleBar.setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * True when the address is handled here and the web view must not load it.
     */
    protected boolean overrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Each press goes back one page until the history is empty.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
