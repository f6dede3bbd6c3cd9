/*
 * Configures a WebView for the app's pages and tracks extra state: an error view shown at once or
 * hidden after a delay, a loading indicator kept in step with load callbacks, scroll and edge
 * reports sent to one listener, and the image URL and link of the last touched image. setup runs
 * from every constructor, optional settings go through reflection so absent methods are skipped,
 * and coreDestroy acts once only.
 */
package com.uc.searchbox.webkit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.uc.searchbox.baselib.util2.AppVersion;
import com.uc.searchbox.baselib.util2.FileUtils;
import com.uc.searchbox.baselib.util2.UrlUtils;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CommonWebView extends WebView implements View.OnTouchListener {

    private boolean destroyed = false;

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
     * JavaScript, zoom and the user agent are set with direct calls; every later setting goes
     * through reflection.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setup(Context context) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);

        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Appends the app's own tag to the engine's default user agent, separated by one space.
        settings.setUserAgentString(settings.getUserAgentString() + " " + AppVersion.getUserAgent(context));

        // Each optional setting is looked up by name on the runtime settings class; if the method
        // is absent or the call throws, that block swallows the error and setup moves on to the
        // next.
        try {
            // Hides the on-screen zoom buttons while pinch zoom stays enabled.
            Method setDisplayZoomControls = settings.getClass().getMethod("setDisplayZoomControls", boolean.class);
            setDisplayZoomControls.invoke(settings, false);
        } catch (NoSuchMethodException nse) {
        } catch (IllegalAccessException iae) {
        } catch (InvocationTargetException ite) {
        } catch (Exception e) {

        }

        try {
            Method setDomStorageEnabled = settings.getClass().getMethod("setDomStorageEnabled", boolean.class);
            setDomStorageEnabled.invoke(settings, true);
        } catch (NoSuchMethodException nse) {
        } catch (IllegalAccessException iae) {
        } catch (InvocationTargetException ite) {
        } catch (Exception e) {

        }

        try {
            Method setDatabaseEnabled = settings.getClass().getMethod("setDatabaseEnabled", boolean.class);
            setDatabaseEnabled.invoke(settings, true);
        } catch (NoSuchMethodException nse) {
        } catch (IllegalAccessException iae) {
        } catch (InvocationTargetException ite) {
        } catch (Exception e) {

        }

        // Built from the package name and used for both the database path and the geolocation
        // database path; for package com.example.app it is /data/data/com.example.app/databases/.
        String dbPath = "/data/data/" + context.getPackageName() + "/databases/";
        try {
            Method setDatabasePath = settings.getClass().getMethod("setDatabasePath", String.class);
            setDatabasePath.invoke(settings, dbPath);
        } catch (NoSuchMethodException nse) {
        } catch (IllegalAccessException iae) {
        } catch (InvocationTargetException ite) {
        } catch (Exception e) {

        }

        // getCacheDir is this class's own method, a webview subfolder from FileUtils, not the
        // context's cache directory.
        String appCachePath = getCacheDir().getAbsolutePath();
        try {
            Method setAppCachePath = settings.getClass().getMethod("setAppCachePath", String.class);
            setAppCachePath.invoke(settings, appCachePath);
        } catch (NoSuchMethodException nse) {
        } catch (IllegalAccessException iae) {
        } catch (InvocationTargetException ite) {
        } catch (Exception e) {

        }

        try {
            Method setAppCacheEnabled = settings.getClass().getMethod("setAppCacheEnabled", boolean.class);
            setAppCacheEnabled.invoke(settings, true);
        } catch (NoSuchMethodException nse) {
        } catch (IllegalAccessException iae) {
        } catch (InvocationTargetException ite) {
        } catch (Exception e) {

        }

        try {
            Method setGeolocationEnabled = settings.getClass().getMethod("setGeolocationEnabled", boolean.class);
            setGeolocationEnabled.invoke(settings, true);
        } catch (NoSuchMethodException nse) {
        } catch (IllegalAccessException iae) {
        } catch (InvocationTargetException ite) {
        } catch (Exception e) {

        }

        try {
            Method setGeolocationDatabasePath = settings.getClass().getMethod("setGeolocationDatabasePath", String.class);
            setGeolocationDatabasePath.invoke(settings, dbPath);
        } catch (NoSuchMethodException nse) {
        } catch (IllegalAccessException iae) {
        } catch (InvocationTargetException ite) {
        } catch (Exception e) {

        }

        // Page scripts reach the bridge under the global name aLiSearch, which needs the
        // JavaScript enabled above.
        JsBridge jsBridge = new JsBridge(this);
        addJavascriptInterface(jsBridge, "aLiSearch");
        // Resolves to this class's overload, so webViewClient is stored as well as installed.
        setWebViewClient(new CommonWebViewClient());
        setWebChromeClient(new TitleChromeClient());
        setOnTouchListener(this);
    }

    public File getCacheDir() {
        return FileUtils.getCacheDir(getContext(), "webview");
    }

    public void refresh() {
        reload();
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Prefers the engine's title and falls back to the one from setTitle when the engine's is null
     * or empty.
     */
    public String getTitle() {
        String superTitle = super.getTitle();
        return TextUtils.isEmpty(superTitle) ? mTitle : superTitle;
    }

    private String mTitle;

    /**
     * Cancels a pending hide first, then shows the new view if an error is already flagged,
     * otherwise hides it at once.
     */
    public void setErrorView(View errorView) {
        cancelHideErrorTask();
        this.errorView = errorView;
        if (errorShown) {
            showErrorView();
        } else if (this.errorView != null) {
            this.errorView.setVisibility(View.GONE);
        }
    }

    public View getErrorView() {
        return errorView;
    }

    public boolean hasErrorViewVisible() {
        return errorView != null && errorView.getVisibility() == View.VISIBLE;
    }

    /**
     * Does nothing while getUCExtension returns non-null; otherwise flags the error and shows the
     * view immediately, cancelling any delayed hide so it is not hidden right after.
     */
    public void showErrorView() {
        if (!isExtensionAvailable()) {
            errorShown = true;
            if (errorView != null) {
                cancelHideErrorTask();
                errorView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Clears the flag and hides a visible error view after 500 ms; hideErrorScheduled stops a
     * second call from posting a second task. Nothing changes while an extension is available.
     */
    public void hideErrorView() {
        if (!isExtensionAvailable()) {
            errorShown = false;
            if (errorView != null && errorView.getVisibility() == View.VISIBLE && !hideErrorScheduled) {
                hideErrorScheduled = true;
                errorView.postDelayed(hideErrorTask, 500);
            }
        }
    }

    public void setOnScrollChangedListener(ScrollListener l) {
        scrollListener = l;
    }

    /**
     * An indicator attached mid-load is started at once; one attached while idle is destroyed
     * rather than stopped.
     */
    public void setLoading(Controllable loading) {
        loadingIndicator = loading;
        if (loadingIndicator != null) {
            if (this.loading) {
                loadingIndicator.start();
            } else {
                loadingIndicator.destroy();
            }
        }
    }

    public void onLoadStarted() {
        if (loadingIndicator != null) {
            loadingIndicator.start();
        }
        this.loading = true;
    }

    public void onLoadFinished() {
        if (loadingIndicator != null) {
            loadingIndicator.stop();
        }
        this.loading = false;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setWebViewClient(CommonWebViewClient client) {
        super.setWebViewClient(client);
        webViewClient = client;
    }

    public CommonWebViewClient getWebViewClient() {
        return webViewClient;
    }

    private void cancelHideErrorTask() {
        if (errorView != null) {
            errorView.removeCallbacks(hideErrorTask);
            hideErrorScheduled = false;
        }
    }

    public boolean isExtensionAvailable() {
        return getUCExtension() != null;
    }

    /**
     * Each scroll change is forwarded to the listener's onOverScroll after the engine has handled
     * it.
     */
    @Override
    public void coreOnScrollChanged(int l, int t, int oldl, int oldt) {
        super.coreOnScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onOverScroll(this, l, t, oldl, oldt);
        }
    }

    private int lastScrollX;
    private int lastScrollY;

    @Override
    public boolean coreOverScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                    int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Keeps the requested deltas so onOverScrolled, which receives positions rather than
        // deltas, can pass them to the listener.
        lastScrollX = deltaX;
        lastScrollY = deltaY;
        return super.coreOverScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // Reports only when the scroll was clamped at an edge on either axis, with the deltas
        // saved in coreOverScrollBy.
        if ((scrollListener != null) && (clampedX || clampedY)) {
            scrollListener.onChildScrolled(this, lastScrollX, lastScrollY, clampedX, clampedY);
        }
    }

    /**
     * The destroyed flag turns repeat calls into no-ops; the pending hide is cancelled and both
     * clients detached before the engine is torn down.
     */
    @Override
    public void coreDestroy() {
        if (!destroyed) {
            cancelHideErrorTask();
            setWebViewClient(null);
            setWebChromeClient(null);

            super.coreDestroy();
            destroyed = true;
        }
    }

    @Override
    public void goBackOrForward(int steps) {
        super.goBackOrForward(steps);
    }

    @Override
    public void goBack() {
        super.goBack();
    }

    @Override
    public void goForward() {
        super.goForward();
    }

    @Override
    public void reload() {
        super.reload();
    }

    /**
     * Strips a url(...) wrapper by dropping the first four characters and the last one, so
     * url(a.png) becomes a.png; the result is then kept only if it matches the image URL pattern,
     * otherwise it becomes null.
     */
    public void openImg(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("url")) {
                url = url.substring(4);
                url = url.substring(0, url.length() - 1);
            }
        }
        clickImgUrl = url;
        clickImgUrl = sanitizeUrl(clickImgUrl);
    }

    public void setClickImgLink(String url) {
        clickImgLink = UrlUtils.normalizeUrl(url);
    }

    public static String sanitizeUrl(final String imgUrl) {
        if (!isValidUrl(imgUrl)) {
            return null;
        }
        return imgUrl;
    }

    /**
     * Any exception from matching, such as with a null input, counts as invalid; find accepts a
     * match anywhere in the string.
     */
    public static boolean isValidUrl(final String imgUrl) {
        try {
            return UrlUtils.WEBVIEW_IMAGE_URL_VALID_PATTERN.matcher(imgUrl).find();
        } catch (Exception ignored) {
            return false;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Each new press clears both values; returning false lets the WebView handle the touch as
        // usual.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            clickImgUrl = null;
            clickImgLink = null;
        }
        return false;
    }

    public String getClickImgUrl() {
        return clickImgUrl;
    }

    public String getClickImgLink() {
        return clickImgLink;
    }

    private String clickImgUrl;
    private String clickImgLink;

    private CommonWebViewClient webViewClient;
    View errorView;
    private boolean errorShown;
    boolean hideErrorScheduled;
    private Runnable hideErrorTask = new ErrorHideTask(this);
    private ScrollListener scrollListener;
    private Controllable loadingIndicator;
    private boolean loading;
}
