/*
 * Shows a CommonWebView inflated from frag_web_view and wires it to the layout's error view and
 * progress bar. launch opens the fragment inside TitleBarFragmentActivity with the URL and cache
 * mode as arguments; onViewCreated applies the cache mode and then loads the URL. setWebView swaps
 * in another web view at runtime and hands the error view, progress bar and layout params to it.
 * WebView pause and resume are invoked by reflection from the matching fragment callbacks, and the
 * web view is destroyed in onDestroy or when a new view is created.
 */
package com.uc.searchbox.search.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.uc.searchbox.baselib.base.BaseFragment;
import com.uc.searchbox.commonui.view.CommonWebView;
import com.uc.searchbox.search.R;
import com.uc.searchbox.search.activities.TitleBarFragmentActivity;
import com.uc.searchbox.search.views.AutoStepProgressBar;
import com.uc.searchbox.search.views.WebErrorView;
import com.uc.searchbox.search.views.WebErrorView.WebErrorViewClickListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WebViewFragment extends BaseFragment implements WebErrorViewClickListener {

    /**
     * Argument key for a WebSettings cache mode; onViewCreated applies it only when the key is
     * present.
     */
    public static String EXTRA_CACHE_MODE = "extra.cache_mode";

    private CommonWebView mWebView;
    private WebErrorView mErrorView;
    private AutoStepProgressBar mProgressBar;
    /**
     * Set true in onCreateView and false in onDestroyView, so getWebView returns null while the
     * fragment has no view, even though mWebView stays referenced until onDestroy.
     */
    private boolean mIsWebViewAvailable;

    /**
     * Looks up a public no-argument WebView method by name and invokes it on the current web view;
     * a missing method or a failing call is silently skipped.
     */
    private void callHiddenWebViewMethod(String name) {
        if (mWebView != null) {
            try {
                Method method = WebView.class.getMethod(name);
                method.invoke(mWebView);
            } catch (NoSuchMethodException ignored) {
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException ignored) {
            }
        }
    }

    public static void launch(String url, String title, int cacheMode, Context context) {
        Bundle args = new Bundle();
        args.putString("extra.url", url);
        args.putInt(EXTRA_CACHE_MODE, cacheMode);
        context.startActivity(TitleBarFragmentActivity.createIntent(context, title, args, WebViewFragment.class));
    }

    /**
     * Only replaces the reference: unlike setWebView, it neither detaches the old view nor moves
     * the error view and progress bar.
     */
    public void forceSetWebView(CommonWebView webView) {
        mWebView = webView;
    }

    public WebView getWebView() {
        return mIsWebViewAvailable ? mWebView : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A web view left from an earlier view creation is destroyed before the one from the new
        // layout replaces it.
        if (mWebView != null) {
            mWebView.destroy();
        }

        // Inflated without a parent; the result becomes the fragment's root view, which setWebView
        // casts to FrameLayout.
        View v = inflater.inflate(viewLayoutId(), null);

        mWebView = (CommonWebView) v.findViewById(R.id.webview);
        mIsWebViewAvailable = true;

        mErrorView = (WebErrorView) v.findViewById(R.id.error);
        mWebView.setErrorView(mErrorView);
        mErrorView.setErrorViewClickListener(this);

        mProgressBar = (AutoStepProgressBar) v.findViewById(R.id.progress_bar);
        mWebView.setLoading(mProgressBar);

        return v;
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        mIsWebViewAvailable = false;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        callHiddenWebViewMethod("onPause");
    }

    @Override
    public void onRefreshClicked() {
        mWebView.refresh();
    }

    @Override
    public void onResume() {
        // The web view resumes before the base onResume runs, while onPause pauses it after the
        // base call.
        callHiddenWebViewMethod("onResume");
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String url = null;
        Bundle args = getArguments();
        if (args != null) {
            url = args.getString("extra.url");
            // Without this key the web view keeps its current cache mode.
            if (args.containsKey(EXTRA_CACHE_MODE)) {
                mWebView.getSettings().setCacheMode(args.getInt(EXTRA_CACHE_MODE));
            }
        }

        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * Puts the new view at index 0 of the root FrameLayout, so it is drawn behind the other
     * children, reusing the old view's layout params or else MATCH_PARENT both ways. Passing the
     * current view does nothing, and passing null only detaches the old one.
     */
    public void setWebView(CommonWebView webView) {
        if (mWebView == webView) {
            return;
        }

        FrameLayout.LayoutParams oldWebViewLayoutParams = null;
        if (mWebView != null) {
            oldWebViewLayoutParams = (FrameLayout.LayoutParams) mWebView.getLayoutParams();
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }

            // The old view is unhooked from the shared error view and progress bar so it no longer
            // drives them.
            mWebView.setErrorView(null);
            mWebView.setLoading(null);
        }

        mWebView = webView;
        if (mWebView != null) {
            FrameLayout.LayoutParams layoutParams;
            if (oldWebViewLayoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                layoutParams = oldWebViewLayoutParams;
            }

            // A view can have only one parent, so the new one is removed from any current parent
            // before it is added.
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            ((FrameLayout) getView()).addView(mWebView, 0, layoutParams);

            mWebView.setErrorView(mErrorView);
            mWebView.setLoading(mProgressBar);
        }
    }

    protected int viewLayoutId() {
        return R.layout.frag_web_view;
    }

}
