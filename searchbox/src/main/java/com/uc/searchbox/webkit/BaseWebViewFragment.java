/*
 * Fragment that hosts one CommonWebView inside an inflated frame layout, with an error view, a
 * progress bar and a shadow overlay wired to it. onCreateView builds a fresh web view and attaches
 * the error and progress views to it. onViewCreated loads the URL and cache mode given in the
 * arguments, and pause and resume are forwarded to the web view. setWebView swaps in another web
 * view and carries the wiring and layout params across. onDestroy either destroys the web view or
 * only detaches it, depending on destroyWebView.
 */
package com.uc.searchbox.webkit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.uc.searchbox.base.BaseFragment;
import com.uc.searchbox.commonui.view.AutoStepProgressBar;
import com.uc.searchbox.commonui.view.EmptyRetryListener;
import com.uc.searchbox.commonui.view.WebErrorView;
import com.uc.searchbox.resources2.LayoutIds;
import com.uc.searchbox.resources2.ViewIds;

public class BaseWebViewFragment extends BaseFragment implements EmptyRetryListener {

    protected CommonWebView mWebView;
    protected FrameLayout contentLayout;
    protected WebErrorView errorView;
    protected AutoStepProgressBar progressBar;
    protected View shadowView;
    /**
     * Set when the web view is added in onCreateView and cleared in onDestroyView.
     */
    protected boolean webViewAttached;
    /**
     * When false, onDestroy detaches the web view through setWebView(null) instead of destroying
     * it, so another holder can keep using it.
     */
    protected boolean destroyWebView = true;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view is created, so onCreateView only starts after
        // WebkitUtils.waitForInit has returned.
        WebkitUtils.waitForInit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a repeated onCreateView the previous web view is destroyed before a new one replaces
        // it.
        if (mWebView != null) {
            mWebView.destroy();
        }
        int layoutResId = getLayoutResId();
        // Inflated without a parent; the fragment framework attaches the returned layout.
        contentLayout = (FrameLayout) inflater.inflate(layoutResId, null);
        mWebView = WebkitUtils.createWebView(getActivity());
        mWebView.setId(ViewIds.webview);
        // Index 0 puts the web view beneath the error view, progress bar and shadow from the
        // layout, so those draw on top of it.
        contentLayout.addView(mWebView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webViewAttached = true;
        // The layout from getLayoutResId must contain views with the error, progress bar and
        // shadow ids. A missing error view is null here, and the next calls on it throw.
        errorView = (WebErrorView) contentLayout.findViewById(ViewIds.error);
        mWebView.setErrorView(errorView);
        errorView.setErrorViewClickListener(this);
        progressBar = (AutoStepProgressBar) contentLayout.findViewById(ViewIds.progress_bar);
        mWebView.setLoading(progressBar);
        shadowView = contentLayout.findViewById(ViewIds.shadow);
        return contentLayout;
    }

    /**
     * Subclasses may return another layout, as long as it has the view ids that onCreateView looks
     * up.
     */
    protected int getLayoutResId() {
        return LayoutIds.frag_web_view;
    }

    /**
     * Showing only reveals the shadow; hiding also calls destroy on the progress bar before
     * removing the shadow.
     */
    public void setLoadingVisible(boolean visible) {
        if (visible) {
            shadowView.setVisibility(View.VISIBLE);
        } else {
            progressBar.destroy();
            shadowView.setVisibility(View.GONE);
        }
    }

    /**
     * Arguments are optional. "extra.url" is loaded only when present, and "extra.cache_mode" is
     * applied to the settings before that load.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        String url = null;
        if (args != null) {
            url = args.getString("extra.url");
            // containsKey is checked first because getInt returns 0 for a missing key, which would
            // overwrite the web view's cache mode.
            if (args.containsKey("extra.cache_mode")) {
                mWebView.getSettings().setCacheMode(args.getInt("extra.cache_mode"));
            }
        }
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    public void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    public void onResume() {
        mWebView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        webViewAttached = false;
        super.onDestroyView();
    }

    public void onDestroy() {
        if (destroyWebView) {
            if (mWebView != null) {
                mWebView.destroy();
                mWebView = null;
            }
        } else {
            // setWebView(null) pauses the view, removes it from its parent and unwires the error
            // and progress views without destroying it.
            setWebView(null);
        }
        super.onDestroy();
    }

    @Override
    public void onRetry() {
        mWebView.refresh();
    }

    /**
     * Does nothing when given the instance already held. The outgoing view is paused, removed from
     * its parent, and unwired from the error view, the progress bar and text selection. The
     * incoming view is resumed and added at index 0 of contentLayout with the outgoing view's
     * layout params, or with match-parent params if there was no outgoing view. A non-null
     * argument needs contentLayout, so onCreateView must have run first.
     */
    public void setWebView(CommonWebView webView) {
        if (this.mWebView != webView) {
            FrameLayout.LayoutParams params = null;
            if (this.mWebView != null) {
                mWebView.onPause();
                params = (FrameLayout.LayoutParams) mWebView.getLayoutParams();
                ViewParent parent = mWebView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(mWebView);
                }
                mWebView.setErrorView(null);
                mWebView.setLoading(null);
                if (mWebView.getUCExtension() != null) {
                    mWebView.getUCExtension().setTextSelectionClient(null);
                }
            }
            this.mWebView = webView;
            if (this.mWebView != null) {
                mWebView.onResume();
                if (params == null) {
                    params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                }
                // A view can have only one parent, and addView throws if the child is still
                // attached elsewhere, so it is removed first.
                ViewParent parent = mWebView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(mWebView);
                }
                contentLayout.addView(mWebView, 0, params);
                mWebView.setErrorView(errorView);
                mWebView.setLoading(progressBar);
            }
        }
    }

    public void setDestroyWebView(boolean destroyWebView) {
        this.destroyWebView = destroyWebView;
    }
}
