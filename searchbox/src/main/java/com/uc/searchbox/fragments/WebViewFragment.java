/*
 * Shows a web page in a titled host activity and tunes the UC web core when it is present. It
 * installs a text-selection client that turns selected text into a search, and it disables the
 * fast scroller. The same setup runs when the view is created and when setWebView swaps in another
 * web view. A second, attached web view can be kept paused and invisible beneath the main one in
 * the content layout.
 */
package com.uc.searchbox.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.uc.searchbox.R;
import com.uc.searchbox.activities.NightModeTitleBarFragmentActivity;
import com.uc.searchbox.baselib.util2.Logger;
import com.uc.searchbox.webkit.BaseWebViewFragment;
import com.uc.searchbox.webkit.CommonWebView;
import com.uc.webview.export.extension.UCExtension;

public class WebViewFragment extends BaseWebViewFragment {
    private CommonWebView attachedWebView;
    private boolean active = true;
    private UCExtension.TextSelectionClient textSelectionClient = new WebViewTextSelectionClient(this);

    /**
     * Packs the URL and cache mode into arguments and starts NightModeTitleBarFragmentActivity
     * with the given title, hosting this fragment.
     */
    public static void launch(String url, String title, int cacheMode, Context context) {
        Bundle args = new Bundle();
        args.putString("extra.url", url);
        args.putInt("extra.cache_mode", cacheMode);
        Intent intent = NightModeTitleBarFragmentActivity.newIntent(context, title, args,
                WebViewFragment.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.night_frag_web_view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = super.onCreateView(inflater, container, savedInstanceState);
        // getUCExtension is null on the system WebView core, so the UC-only settings are skipped
        // there.
        if (mWebView.getUCExtension() != null) {
            Logger.debug("WebViewFragment", "We are using UC WebView core");
            mWebView.getUCExtension().setTextSelectionClient(textSelectionClient);
            mWebView.getUCExtension().getUCSettings().setEnableFastScroller(false);
        } else {
            Logger.debug("WebViewFragment", "We are using System WebView core");
        }
        return ret;
    }

    @Override
    public void setWebView(CommonWebView webView) {
        super.setWebView(webView);
        // super.setWebView may leave mWebView null, hence the check. The new view is forced
        // visible, since a view parked by setAttachedWebView is left INVISIBLE.
        if (mWebView != null) {
            mWebView.setVisibility(View.VISIBLE);
            if (mWebView.getUCExtension() != null) {
                mWebView.getUCExtension().setTextSelectionClient(textSelectionClient);
                mWebView.getUCExtension().getUCSettings().setEnableFastScroller(false);
            }
        }
    }

    /**
     * Inactive while the page's video plays full screen: the web view then keeps running when the
     * fragment pauses.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The resume comes after super.onPause so that it is the last state set on the web view.
        if (!active) {
            mWebView.onResume();
        }
    }

    public CommonWebView getAttachedWebView() {
        return attachedWebView;
    }

    /**
     * Replacing the attached view detaches the previous one from its parent and makes it visible
     * again. The new one is paused, given mWebView's layout params (which must be
     * FrameLayout.LayoutParams for the cast), inserted at index 0 of contentLayout so it draws
     * behind the other children, and then hidden. Passing null only releases the previous view.
     */
    public void setAttachedWebView(CommonWebView webView) {
        if (attachedWebView != null) {
            attachedWebView.setVisibility(View.VISIBLE);
            ViewParent parent = attachedWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(attachedWebView);
            }
        }

        attachedWebView = webView;
        if (attachedWebView != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mWebView.getLayoutParams();
            attachedWebView.onPause();
            contentLayout.addView(attachedWebView, 0, lp);
            attachedWebView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the selection client, so the UC core no longer calls this fragment's client once
        // its views are gone.
        if (mWebView.getUCExtension() != null) {
            mWebView.getUCExtension().setTextSelectionClient(null);
        }
    }

}
