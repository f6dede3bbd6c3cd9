/*
 * A WebView that sets JavaScript, zoom, DOM storage, database, app cache and geolocation when it
 * is built, and installs the default page and chrome clients, which call back into it. It keeps
 * two page states for outside views. The first is a loading flag that an optional ILoading
 * indicator follows. The second is an error flag that an optional error view follows; hiding that
 * view waits half a second and is cancelled if an error is shown again. Scroll changes, and
 * overscrolls that hit an edge along with the deltas that caused them, go to one optional
 * listener.
 */
package com.uc.searchbox.commonui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.uc.searchbox.baselib.util2.AppVersion;
import com.uc.searchbox.baselib.util2.FileUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CommonWebView extends WebView {
    /**
     * Optional view for load errors; while it is null the error state lives only in
     * mIsErrorOccurred.
     */
    View mErrorView;
    /**
     * True while mHideErrorRunnable is posted, so hideErrorView posts it at most once at a time.
     */
    boolean mHasPostHideError;
    /**
     * Clears the pending flag when it runs, so a later hideErrorView can post it again.
     */
    private Runnable mHideErrorRunnable = new Runnable() {
        @Override
        public void run() {
            mErrorView.setVisibility(GONE);
            mHasPostHideError = false;
        }
    };
    /**
     * Kept even with no error view attached, so setErrorView can show a view attached after the
     * error.
     */
    private boolean mIsErrorOccurred;
    /**
     * Read by setLoading to bring a newly attached indicator in line with a load already running
     * or finished.
     */
    private boolean mIsLoading;
    private ILoading mLoading;
    /**
     * Deltas from the latest overScrollBy call, saved because onOverScrolled does not receive
     * them.
     */
    private int mOverScrollByDeltaX;
    private int mOverScrollByDeltaY;
    private OnScrollChangedListener mScrollChangedListener;

    public CommonWebView(Context context) {
        super(context);
        setup(context);
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(context);
    }

    /**
     * Calls a one-argument WebSettings method by name through reflection. If the method is missing
     * or the call fails, the caught exception is ignored and the setting is skipped.
     */
    private void callSettingMethod(WebSettings setting, String methodName, long value) {
        try {
            Method method = setting.getClass().getMethod(methodName, long.class);
            method.invoke(setting, value);
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }
    }

    private void callSettingMethod(WebSettings setting, String methodName, String value) {
        try {
            Method method = setting.getClass().getMethod(methodName, String.class);
            method.invoke(setting, value);
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }
    }

    /**
     * Matches the primitive boolean.class, so only setters taking boolean are found.
     */
    private void callSettingMethod(WebSettings setting, String methodName, boolean value) {
        try {
            Method method = setting.getClass().getMethod(methodName, boolean.class);
            method.invoke(setting, value);
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }
    }

    /**
     * Cancels a pending hide on the current error view only; with no view attached the pending
     * flag is left unchanged.
     */
    private void removeHideErrorCallback() {
        if (mErrorView != null) {
            mErrorView.removeCallbacks(mHideErrorRunnable);
            mHasPostHideError = false;
        }
    }

    /**
     * Runs from every constructor, after the superclass has been built.
     */
    private void setup(Context context) {
        WebSettings setting = getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setSupportZoom(true);
        setting.setBuiltInZoomControls(true);
        // The app's agent text is appended after the default user agent, with a space between, so
        // the default stays a prefix.
        String userAgent = setting.getUserAgentString() + " " + AppVersion.getUserAgent(context);
        setting.setUserAgentString(userAgent);
        // These setters go through reflection, so on a WebSettings that lacks one, that call is
        // skipped instead of failing.
        callSettingMethod(setting, "setDisplayZoomControls", false);
        callSettingMethod(setting, "setDomStorageEnabled", true);
        callSettingMethod(setting, "setDatabaseEnabled", true);
        // One directory under the app's private data path holds both the web databases and the
        // geolocation data.
        String dir = "/data/data/" + context.getPackageName() + "/databases/";
        callSettingMethod(setting, "setDatabasePath", dir);
        callSettingMethod(setting, "setAppCachePath", getCacheDir().getAbsolutePath());
        callSettingMethod(setting, "setAppCacheEnabled", true);
        callSettingMethod(setting, "setGeolocationEnabled", true);
        callSettingMethod(setting, "setGeolocationDatabasePath", dir);
        // The default clients cast the view to CommonWebView to drive the loading and error state.
        setWebViewClient(new DefaultWebViewClient());
        setWebChromeClient(new DefaultWebChromeClient());
    }

    /**
     * Cancels a pending hide and detaches both clients before the superclass teardown, so the
     * default clients stop calling into this view.
     */
    @Override
    public void destroy() {
        removeHideErrorCallback();
        setWebViewClient(null);
        setWebChromeClient(null);
        super.destroy();
    }

    public File getCacheDir() {
        return FileUtils.getCacheDir(getContext(), "webview");
    }

    public View getErrorView() {
        return mErrorView;
    }

    /**
     * Clears the error flag at once, but a visible error view is hidden only after 500 ms. Further
     * calls while a hide is pending post nothing more, and showErrorView before then cancels the
     * hide.
     */
    public void hideErrorView() {
        mIsErrorOccurred = false;
        if ((mErrorView != null) && (mErrorView.getVisibility() == VISIBLE)) {
            if (!mHasPostHideError) {
                mHasPostHideError = true;
                mErrorView.postDelayed(mHideErrorRunnable, 500L);
            }
        }
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    /**
     * Goes by visibility, so a view whose delayed hide is still pending still counts as shown.
     */
    public boolean isShowError() {
        return (mErrorView != null) && (mErrorView.getVisibility() == VISIBLE);
    }

    /**
     * Calls the listener only when the scroll was clamped on either axis, passing the deltas saved
     * by overScrollBy instead of positions.
     */
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if ((mScrollChangedListener != null) && ((clampedX) || (clampedY))) {
            mScrollChangedListener.onOverScrolled(this, mOverScrollByDeltaX, mOverScrollByDeltaY, clampedX, clampedY);
        }
    }

    @Override
    protected void onScrollChanged(int currentScrollX, int currentScrollY, int prevScrollX, int prevScrollY) {
        super.onScrollChanged(currentScrollX, currentScrollY, prevScrollX, prevScrollY);
        if (mScrollChangedListener != null) {
            mScrollChangedListener.onScrollChanged(currentScrollX, currentScrollY, prevScrollX, prevScrollY);
        }
    }

    /**
     * Deltas are stored before delegating, because View's implementation of this call ends in
     * onOverScrolled.
     */
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX,
                                   int maxOverScrollY, boolean isTouchEvent) {
        mOverScrollByDeltaX = deltaX;
        mOverScrollByDeltaY = deltaY;
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    public void refresh() {
        reload();
    }

    /**
     * Cancels any pending hide on the old view before replacing it. The new view is then shown if
     * an error already happened, otherwise hidden at once. Passing null detaches the view and
     * keeps the flag.
     */
    public void setErrorView(View mError) {
        removeHideErrorCallback();
        this.mErrorView = mError;
        if (mIsErrorOccurred) {
            showErrorView();
        } else if (mErrorView != null) {
            mErrorView.setVisibility(GONE);
        }
    }

    /**
     * A new indicator is started if a load is running, otherwise stopped with stopImmediately
     * rather than stop; null detaches it.
     */
    public void setLoading(ILoading loading) {
        mLoading = loading;
        if (mLoading != null) {
            if (mIsLoading) {
                mLoading.start();
            } else {
                mLoading.stopImmediately();
            }
        }
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mScrollChangedListener = listener;
    }

    /**
     * Sets the flag even with no view, and cancels a pending delayed hide so it cannot hide the
     * view just shown.
     */
    public void showErrorView() {
        mIsErrorOccurred = true;
        if (mErrorView != null) {
            removeHideErrorCallback();
            mErrorView.setVisibility(VISIBLE);
        }
    }

    /**
     * The flag changes even with no indicator, so one attached later starts in the right state.
     */
    public void startLoadingProgress() {
        if (mLoading != null) {
            mLoading.start();
        }
        mIsLoading = true;
    }

    public void stopLoadingProgress() {
        if (mLoading != null) {
            mLoading.stop();
        }
        mIsLoading = false;
    }
}
