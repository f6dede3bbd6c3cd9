/*
 * Runs a WebView browser screen with a search box, a bottom toolbar and several windows held in
 * MultiWindowManager. The fragment changes which CommonWebView it drives by detaching its clients
 * with resetWebView and attaching its own with configWebView. The fragment's arguments bundle
 * holds the current url, keyword and from values, which beginSearch, updateBack and goBack read
 * back. Scroll callbacks from the WebView and the ScrollableHeaderLayout show or hide the toolbar
 * and the pinned search box. Inner client objects handle page, download, file chooser and
 * JavaScript dialog events, and page thumbnails are saved for the window list whenever mIsDirty is
 * set.
 */
package com.uc.searchbox.search.browser;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.animation.ValueAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.cyrano.speech.SpeechFragment;
import com.uc.searchbox.baselib.base.BaseFragment;
import com.uc.searchbox.baselib.engine.ServerUrls;
import com.uc.searchbox.baselib.manager.LibPreference;
import com.uc.searchbox.baselib.threadpool.ThreadManager;
import com.uc.searchbox.baselib.utils.FileHelper;
import com.uc.searchbox.baselib.utils.LibConfigs;
import com.uc.searchbox.baselib.utils.LibLogger;
import com.uc.searchbox.baselib.utils.NetworkUtils;
import com.uc.searchbox.baselib.utils.PathManager;
import com.uc.searchbox.baselib.utils.PublicParameterUtils;
import com.uc.searchbox.baselib.utils.StringUtils;
import com.uc.searchbox.commonui.utils.ToastUtils;
import com.uc.searchbox.commonui.utils.UriManager;
import com.uc.searchbox.commonui.view.CommonWebView;
import com.uc.searchbox.commonui.view.DefaultWebChromeClient;
import com.uc.searchbox.commonui.view.DefaultWebViewClient;
import com.uc.searchbox.commonui.view.OnScrollChangedListener;
import com.uc.searchbox.search.R;
import com.uc.searchbox.search.SearchSuggestActivity;
import com.uc.searchbox.search.activities.CommonFragmentActivity;
import com.uc.searchbox.search.download.lib.DownloadInfo;
import com.uc.searchbox.search.download.lib.DownloadInfo.NetworkType;
import com.uc.searchbox.search.download.lib.IDownloadManager;
import com.uc.searchbox.search.download.lib.IDownloadManager.DownloadServiceType;
import com.uc.searchbox.search.fragments.WebViewFragment;
import com.uc.searchbox.search.manager.MultiWindowManager;
import com.uc.searchbox.search.manager.SearchEngineExtractJSMgr;
import com.uc.searchbox.search.manager.WebWindow;
import com.uc.searchbox.search.preference.CorePreference;
import com.uc.searchbox.search.views.ClearableEditText;
import com.uc.searchbox.search.views.CommonDialog;
import com.uc.searchbox.search.views.OnBackStackListener;
import com.uc.searchbox.search.views.ScrollIndicator;
import com.uc.searchbox.search.views.ScrollableHeaderHandler;
import com.uc.searchbox.search.views.ScrollableHeaderLayout;
import com.uc.searchbox.search.views.SearchBox;

import java.io.File;
import java.io.IOException;

/**
 * 浏览器
 */
public class WebBrowserFragment extends BaseFragment
        implements View.OnClickListener, Animation.AnimationListener, OnScrollChangedListener, BrowserMenuDialog.BrowserMenuDialogListener,
        ClearableEditText.Listener, OnBackStackListener, ScrollableHeaderHandler, SearchBox.SearchBoxListener {

    private static final String TAG = "WebBrowserFragment";
    /**
     * Smallest gap, in pixels, between the current and the computed pinned-box top margin that
     * lets onScrollChanged cancel a running margin animation and jump straight to the new margin.
     * Smaller changes made while the animation runs are skipped.
     */
    private static final int CANCEL_MARGIN_ANIM_SLOP = 4;
    /**
     * Scroll delta that must be exceeded before onScrollChanged pushes the pinned box upward. With
     * 0, any positive delta counts.
     */
    private static final int HIDE_PINNED_SLOP = 0;
    /**
     * Keeps registerReceiver and unregisterReceiver paired, so each receiver is registered at most
     * once and never unregistered twice. The home button, goBack and onDestroyView can all reach
     * unregisterReceiver.
     */
    private boolean mHasRegisterReceiver;
    /**
     * True when the visible page may differ from the last saved thumbnail. Scrolling, a finished
     * page load and a window switch set it. captureImage clears it, and callers check it so they
     * can skip a capture that would repeat the last one.
     */
    private boolean mIsDirty = true;

    /**
     * Request codes that onActivityResult uses to route results from the suggestion or speech
     * screen, the window list and the file chooser.
     */
    private final static int REQUEST_CODE_SUGGEST = 100;
    private final static int REQUEST_CODE_MULTI_WINDOW = 101;
    private static final int REQUEST_CODE_FILE_CHOOSER = 102;
    /**
     * Both flags are read from LibPreference in onCreate. They choose the layout, which animations
     * are loaded and whether the scroll listener is attached.
     */
    private boolean mHideToolBar;
    private boolean mHideSearchBox;
    /**
     * Child fragment looked up in onViewCreated. It is handed the active WebView on every window
     * switch, and null when the view is torn down while the window lives on.
     */
    private WebViewFragment mWebViewFragment;
    /**
     * The WebView this fragment currently drives. switchWindow replaces it, so callbacks must read
     * this field each time rather than keep an earlier reference.
     */
    CommonWebView mWebView;
    private ScrollableHeaderLayout mScrollableLayout;
    private ClearableEditText mSearchEditor, mPinnedSearchEditor;
    View mToolBar;
    View mPinnedSearchBoxLayout;
    private View mForward,mMore;
    private ImageButton mBack;
    TextView mMultiWindowCount;
    private View mHome;
    private View mMultiWindow;
    /**
     * Key of the current window in MultiWindowManager. It stays -1 until onCreate restores a saved
     * value, or until onCreateView falls back to the inflated WebView's hashCode.
     */
    private int mWindowId = -1;
    /**
     * Each animation stays null when its hide preference is off, and the show and hide helpers
     * return early on null.
     */
    private  Animation mToolBarInAnim, mToolBarOutAnim, mSearchBoxInAnim;
    /**
     * Created by onTouchUpOrCancelled to settle the pinned box. stopMarginAnimator cancels it and
     * sets the field back to null.
     */
    private ValueAnimator mMarginAnimator;
    /**
     * The dialog currently shown for a download. It is dismissed in onPause, and again before a
     * new download dialog replaces it.
     */
    CommonDialog mCommonDialog = null;
    /**
     * javascript: URL built by verifyKeyWord. mExtractRunnable loads it once and then clears it.
     */
    String mJSFunc = null;
    private static boolean DEBUG = LibConfigs.DEBUG_LOG;

    /**
     * Looks up the window by index and switches the fragment to it. Only when the switch succeeds
     * is MultiWindowManager told that the index is now current, so a null window or the already
     * active window leaves the manager's current index unchanged.
     */
    public boolean switchWindow(int windowIndex) {
        WebWindow webWindow = MultiWindowManager.getInstance().getWindow(windowIndex);
        boolean ok = switchWindow(webWindow);
        if (ok) {
            MultiWindowManager.getInstance().switchWindow(windowIndex);
        }
        return ok;
    }

    /**
     * Returns false for a null window or for the window already shown. Before leaving, the current
     * keyword in the arguments is copied into the old window's params, so it can be restored on
     * return. Then the old WebView is detached, the new one adopted, and its url, keyword and from
     * values copied into the shared arguments bundle.
     */
    private boolean switchWindow(WebWindow webWindow) {
        if (webWindow == null || webWindow.id == mWindowId) return false;

        Bundle bundle = getArguments();
        WebWindow nowWebWindow = MultiWindowManager.getInstance().findWindowById(mWindowId);
        if (nowWebWindow != null && nowWebWindow.params != null) {
            String oldKeyWord = bundle.getString("extra.keyword");
            nowWebWindow.params.putString("extra.keyword", oldKeyWord);
        }

        // This must run before mWebView is reassigned, because resetWebView works on the field and
        // would otherwise strip the clients from the incoming WebView.
        resetWebView();
        mWebView = webWindow.webView;
        mWindowId = webWindow.id;
        mIsDirty = true;

        Bundle newBundle = webWindow.params;
        String url = newBundle.getString("extra.url");
        bundle.putString("extra.url", url);
        String keyword = newBundle.getString("extra.keyword");
        // setKeyWord refreshes both search editors and the arguments bundle. Passing false skips
        // writing back into the window params, which already hold this keyword.
        setKeyWord(keyword, false);
        int from = newBundle.getInt("extra.from");
        bundle.putInt("extra.from", from);

        // The child fragment gets the new WebView first, then this fragment's clients are attached
        // and the back and forward buttons are checked against the new WebView's history.
        mWebViewFragment.setWebView(mWebView);
        configWebView();
        updateForward();
        updateBack();
        return true;
    }

    /**
     * Saves the current page's thumbnail if it is stale, then builds a fresh CommonWebView on the
     * application context. That WebView is registered under its hashCode with the given bundle as
     * its params, and the fragment switches to it. On success the pinned box is hidden and
     * beginSearch loads the url that switchWindow has just copied into the arguments.
     */
    public void openWindow(Bundle bundle) {
        if (mIsDirty) {
            captureImage(false);
        }
        CommonWebView webView = new CommonWebView(getActivity().getApplicationContext());
        if (switchWindow(MultiWindowManager.getInstance().addWindow(webView.hashCode(), webView, bundle))) {
            hidePinnedSearchBoxLayout();
            beginSearch();
        }
    }

    /**
     * Detaches this fragment from mWebView. The scroll and download listeners and the chrome
     * client are cleared, and a plain DefaultWebViewClient replaces mWebViewClient. A pending
     * keyword-extraction runnable is removed, so it cannot fire against a WebView that is no
     * longer shown.
     */
    private void resetWebView() {
        mWebView.setOnScrollChangedListener(null);
        mWebView.setWebViewClient(new DefaultWebViewClient());
        mWebView.setDownloadListener(null);
        mWebView.setWebChromeClient(null);
        mWebView.removeCallbacks(mExtractRunnable);
    }

    /**
     * The scroll listener is attached only when one of the hide preferences is on. With both off,
     * scrolling never sets mIsDirty, and only page finishes, switches and other callers mark the
     * thumbnail stale.
     */
    private void configWebView() {
        if (mHideToolBar || mHideSearchBox) {
            mWebView.setOnScrollChangedListener(WebBrowserFragment.this);
        }
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setDownloadListener(mDownloadListener);
        mWebView.setWebChromeClient(mWebChromeClient);
    }

    /**
     * The flag is cleared before unregistering. Both receivers are removed together, because
     * registerReceiver always adds both.
     */
    private void unregisterReceiver() {
        if (mHasRegisterReceiver) {
            mHasRegisterReceiver = false;
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mChangedReceiver);
            getActivity().unregisterReceiver(mDownloadReceiver);
        }
    }

    /**
     * The local filter covers window added and removed events and also the two download actions,
     * which mChangedReceiver ignores. The system-wide registration is the one that delivers
     * download completion and notify broadcasts to mDownloadReceiver.
     */
    private void registerReceiver() {
        if (!mHasRegisterReceiver) {
            mHasRegisterReceiver = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction("MultiWindow.action.ADDED");
            filter.addAction("MultiWindow.action.REMOVED");
            filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            filter.addAction("com.uc.action.DOWNLOAD_NOTIFY");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mChangedReceiver, filter);
            IntentFilter filterDownload = new IntentFilter();
            filterDownload.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            filterDownload.addAction("com.uc.action.DOWNLOAD_NOTIFY");
            getActivity().registerReceiver(mDownloadReceiver, filterDownload);
        }
    }

    /**
     * Does nothing if the toolbar is already hidden or still animating. When search box hiding is
     * on, it also does nothing unless the header layout exists and is under touch. So in that mode
     * the toolbar hides only during a touch, while without that preference it hides whenever it is
     * visible and idle.
     */
    private void tryHideToolBar() {
        if (mToolBar.getVisibility() != View.VISIBLE) return;
        if ((mScrollableLayout == null || !mScrollableLayout.getIndicator().isUnderTouch()) && mHideSearchBox) {
            return;
        }
        if (mToolBar.getAnimation() != null) return;
        hideToolBar();
    }

    /**
     * Shows the toolbar only if it is not visible and no animation is attached, so a slide that is
     * already running is never restarted.
     */
    private void tryShowToolBar() {
        if (mToolBar.getVisibility() == View.VISIBLE) return;
        if (mToolBar.getAnimation() != null) return;
        showToolBar();
    }

    /**
     * Shows the pinned box only if the header layout exists, its indicator reports the
     * header-bottom position, and the box is neither visible nor animating.
     */
    private void tryShowPinnedSearchBox() {
        if (mScrollableLayout == null) return;
        if (!mScrollableLayout.getIndicator().isInHeaderBottom()) return;
        if (mPinnedSearchBoxLayout.getVisibility() == View.VISIBLE) return;
        if (mPinnedSearchBoxLayout.getAnimation() != null) return;
        showPinnedSearchBox();
    }

    /**
     * Does nothing unless search box hiding is on. The margin animator is stopped first, so no
     * later update frame can move or reveal the box. INVISIBLE keeps the box's layout space.
     */
    private void hidePinnedSearchBoxLayout() {
        if (!mHideSearchBox) return;
        if (DEBUG) LibLogger.d(TAG, "hide pinned");
        stopMarginAnimator();
        mPinnedSearchBoxLayout.clearAnimation();
        mPinnedSearchBoxLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Resets topMargin to 0 so that a box partly pushed off screen by onScrollChanged reappears
     * whole, then plays the slide-in. It returns early when mSearchBoxInAnim is null, which means
     * search box hiding is off.
     */
    private void showPinnedSearchBox() {
        if (mSearchBoxInAnim == null) return;
        if (DEBUG) LibLogger.d(TAG, "showPinnedSearchBox");
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mPinnedSearchBoxLayout.getLayoutParams();
        lp.topMargin = 0;
        mPinnedSearchBoxLayout.setLayoutParams(lp);
        mPinnedSearchBoxLayout.clearAnimation();
        mPinnedSearchBoxLayout.setVisibility(View.VISIBLE);
        mPinnedSearchBoxLayout.startAnimation(mSearchBoxInAnim);
    }

    /**
     * Only starts the slide-out. onAnimationEnd sets the toolbar INVISIBLE once the animation
     * finishes.
     */
    private void hideToolBar() {
        if (mToolBarOutAnim == null) return;
        mToolBar.clearAnimation();
        mToolBar.startAnimation(mToolBarOutAnim);
    }

    /**
     * The toolbar is made visible before the slide-in, so the animation has something to draw.
     */
    private void showToolBar() {
        if (mToolBarInAnim == null) return;
        mToolBar.clearAnimation();
        mToolBar.setVisibility(View.VISIBLE);
        mToolBar.startAnimation(mToolBarInAnim);
    }

    /**
     * fillAfter keeps the final position after the animation ends. The fragment is set as listener
     * because onAnimationEnd clears each animation, and the try helpers treat a non-null
     * getAnimation() as busy, so without that clearing no further show or hide would ever start.
     */
    private void configAnimation(Animation anim) {
        anim.setAnimationListener(this);
        anim.setFillAfter(true);
    }

    /**
     * The editor is made non-focusable, so a tap reaches onClick and opens the suggestion screen
     * instead of editing inline. The hint comes from LibPreference, and this fragment receives the
     * editor's empty-press and clear events.
     */
    private void configSearchEditor(ClearableEditText editText) {
        editText.setFocusable(false);
        editText.setOnClickListener(this);
        editText.showEmptyDrawable();
        editText.setListener(this);
        String hint = LibPreference.getSearchBoxHint(getActivity());
        editText.setHint(hint);
    }

    /**
     * Reports true only when search box hiding is on and the WebView's scrollY is not 0. With the
     * preference off it always reports false.
     */
    @Override
    public boolean checkCanDoScrollDown(ScrollableHeaderLayout layout, View content, View header) {
        return mHideSearchBox && mWebView.getScrollY() != 0;
    }

    /**
     * Opens SpeechFragment inside CommonFragmentActivity with extra.from set to 1. Its result
     * comes back under REQUEST_CODE_SUGGEST, so onActivityResult handles it the same way as a
     * suggestion result.
     */
    @Override
    public void didEmptyPressed() {
        Intent intent = CommonFragmentActivity.createIntent(getActivity(), null, SpeechFragment.class);
        intent.putExtra("extra.from", 1);
        startActivityForResult(intent, REQUEST_CODE_SUGGEST);
    }

    @Override
    public void didClearText() {
    }


    /**
     * Builds the arguments bundle and starts WebBrowserActivity with CLEAR_TOP. from is stored
     * only when it is not -1, and both branches store it the same way, so a missing keyword does
     * not change that. For example, launch(u, null, -1, ctx) puts only extra.url. The bundle is
     * returned to the caller.
     */
    public static Bundle launch(final String url, final String keyword, final int from, final Context context) {
        final Bundle bundle = new Bundle();
        bundle.putString("extra.url", url);
        if (keyword != null) {
            bundle.putString("extra.keyword", keyword);
            if (from != -1) {
                bundle.putInt("extra.from", from);
            }
        } else if (from != -1) {
            bundle.putInt("extra.from", from);
        }
        Intent intent = new Intent(context, WebBrowserActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        context.startActivity(intent);
        return bundle;
    }

    /**
     * Starts the activity with only extra.win_index set. onViewCreated sees that extra and
     * switches to that window instead of loading a url.
     */
    public static void launch(final int index, final Context context) {
        Intent intent = new Intent(context, WebBrowserActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("extra.win_index", index);
        Bundle extras = new Bundle();
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // After the slide-out the toolbar is made INVISIBLE and its animation cleared, which
        // removes the filled-after transform and marks the toolbar idle for tryShowToolBar.
        if (animation == mToolBarOutAnim) {
            mToolBar.setVisibility(View.INVISIBLE);
            mToolBar.clearAnimation();
        } else if (animation == mToolBarInAnim) {
            mToolBar.clearAnimation();
        } else if (animation == mSearchBoxInAnim) {
            mPinnedSearchBoxLayout.clearAnimation();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Always consumes the back press. goBack either steps back in history or removes the window.
     */
    @Override
    public boolean onBackStack() {
        goBack();
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_box_et) {
            launchSuggest();
        } else if (id == R.id.back) {
            goBack();
        } else if (id == R.id.forward) {
            mWebView.goForward();
        } else if (id == R.id.more_layout) {
            // The refresh entry is enabled only while no page is loading, and onPageLoadDone
            // enables it again later. Opening the menu also hides the download badge and clears
            // its stored flag.
            mMenuDialog = BrowserMenuDialog.show(getActivity(), !mWebView.isLoading(), mToolBar);
            mMenuDialog.setMenuListener(this);
            if (mDownloadNotify.getVisibility() == View.VISIBLE) {
                mDownloadNotify.setVisibility(View.GONE);
                CorePreference.setDownloadMoreNotify(getActivity().getApplicationContext(), false);
            }
        } else if (id == R.id.home) {
            // Receivers are unregistered before going home. A stale thumbnail is captured and its
            // save is queued as a UI task, because false is passed.
            unregisterReceiver();
            if (mIsDirty) {
                captureImage(false);
            }
            Bundle extras = new Bundle();
            extras.putBoolean("extra.enable_multi_window_anim", true);
            UriManager.goHomeWithAnim(getActivity(), extras,
                    "anim_hold",
                    "anim_slide_top_out");
        } else if (id == R.id.multi_window) {
            // The button stays unclickable until onResume, which blocks a second launch. The
            // capture is saved right away (true) so the file exists when the window list opens. It
            // also happens while a page is loading, even if mIsDirty is false.
            mMultiWindow.setClickable(false);
            if (mIsDirty || mWebView.isLoading()) {
                captureImage(true);
            }
            Intent intent = CommonFragmentActivity.createIntent(getActivity(), null, MultiWindowFragment.class);
            intent.putExtra("extra.disable_anim", true);
            startActivityForResult(intent, REQUEST_CODE_MULTI_WINDOW);
            // Passing 0 for both suppresses the default activity transition.
            getActivity().overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window id is restored so that, after recreation, the fragment keeps the same
        // MultiWindowManager key. It must be read here, before onCreateView falls back to a
        // hashCode.
        if (savedInstanceState != null) {
            mWindowId = savedInstanceState.getInt("extra.win_id");
        }
        // Both preferences are read before onCreateView, which depends on them to pick the layout.
        mHideToolBar = LibPreference.shouldHideToolBar(getActivity());
        mHideSearchBox = LibPreference.shouldHideSearchBox(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout with a scrollable header is used when either element can hide, and the
        // no-hide layout otherwise.
        int layout = mHideSearchBox || mHideToolBar
                ? R.layout.frag_web_browser : R.layout.frag_web_browser_no_hide;
        View rootView = inflater.inflate(layout, container, false);
        mWebView = (CommonWebView) rootView.findViewById(R.id.webview);
        // With no saved id, the inflated WebView's hashCode becomes the window key. openWindow
        // keys new windows the same way.
        if (mWindowId == -1) {
            mWindowId = mWebView.hashCode();
        }
        // The clients are attached to the initial WebView here, before onViewCreated registers it
        // as a window or switches away from it.
        configWebView();
        mToolBar = rootView.findViewById(R.id.tool_bar);
        mForward = rootView.findViewById(R.id.forward);
        mMore = rootView.findViewById(R.id.more_layout);
        mBack = (ImageButton) rootView.findViewById(R.id.back);
        mHome = rootView.findViewById(R.id.home);
        mMultiWindow = rootView.findViewById(R.id.multi_window);
        mMultiWindowCount = (TextView) rootView.findViewById(R.id.multi_window_count);
        // mScrollableLayout is set only in the hiding layout. Every other use of it checks for
        // null.
        if (mHideSearchBox || mHideToolBar) {
            mScrollableLayout = (ScrollableHeaderLayout) rootView.findViewById(R.id.webview_container);
        }
        mDownloadNotify = (ImageView) rootView.findViewById(R.id.download_notify);
        mForward.setEnabled(false);
        mForward.setOnClickListener(this);
        mMore.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mHome.setOnClickListener(this);
        mMultiWindow.setOnClickListener(this);
        updateBack();

        if (mHideToolBar) {
            mToolBarInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_slide_bottom_in);
            mToolBarOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_slide_bottom_out);
            configAnimation(mToolBarInAnim);
            configAnimation(mToolBarOutAnim);
        }
        if (mHideSearchBox) {
            mSearchBoxInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_slide_top_in);
            configAnimation(mSearchBoxInAnim);
        }
        if (mScrollableLayout != null) {
            mScrollableLayout.setScrollHandler(this);
            // With the toolbar fixed, the scrollable area is placed above it, so page content is
            // never covered.
            if (!mHideToolBar) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mScrollableLayout.getLayoutParams();
                lp.addRule(RelativeLayout.ABOVE, R.id.tool_bar);
                mScrollableLayout.setLayoutParams(lp);
            }
            // With the search box fixed, header scrolling is disabled and the content is pushed
            // down by the search box height, so the page starts below the box.
            if (!mHideSearchBox) {
                mScrollableLayout.setEnabled(false);
                View contentView = mScrollableLayout.getContentView();
                if (contentView != null) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentView.getLayoutParams();
                    lp.topMargin = getResources().getDimensionPixelSize(R.dimen.search_box_total_height);
                    contentView.setLayoutParams(lp);
                }
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * If the window is still registered, the WebView outlives this view. Its thumbnail is saved if
     * stale and its clients detached, so the next fragment can adopt it. Otherwise only the
     * pending extraction runnable is removed.
     */
    @Override
    public void onDestroyView() {
        unregisterReceiver();
        MultiWindowManager mgr = MultiWindowManager.getInstance();
        if (mgr.containWindow(mWindowId)) {
            if (mIsDirty) {
                captureImage(false);
            }
            resetWebView();
            mWebViewFragment.setWebView(null);
        } else {
            mWebView.removeCallbacks(mExtractRunnable);
        }
        super.onDestroyView();
    }

    /**
     * Both the return to and the departure from the start position hide the pinned box.
     */
    @Override
    public void onJustBackStartPosition(ScrollableHeaderLayout view) {
        hidePinnedSearchBoxLayout();
    }

    @Override
    public void onJustLeaveBottomPosition(ScrollableHeaderLayout view) {
    }

    @Override
    public void onJustLeaveStartPosition(ScrollableHeaderLayout view) {
        hidePinnedSearchBoxLayout();
    }

    /**
     * From the header layout, a clamped over-scroll with negative scrollY, while toolbar hiding is
     * on and the WebView is scrolled down, tries to hide the toolbar. From the WebView, a clamped
     * over-scroll with positive scrollY, while search box hiding is on, tries to show the pinned
     * box.
     */
    @Override
    public void onOverScrolled(final View view, final int scrollX, final int scrollY, final boolean clampedX, final boolean clampedY) {
        if (view == mScrollableLayout) {
            if (DEBUG) {
                LibLogger.d(TAG, "deltaY: "+ scrollY+"clampedY: "+clampedY);
            }
            if (!mHideToolBar) return;
            if (clampedY && -scrollY > 0) {
                if (mWebView.getScrollY() > 0) {
                    tryHideToolBar();
                }
            }
        } else if (view == mWebView) {
            if (!mHideSearchBox) return;
            if (!(clampedY && scrollY > 0)) return;
            if (mWebView.getScrollY() > 0) {
                tryShowPinnedSearchBox();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog is dismissed and dropped so it does not stay over the page once the fragment
        // is paused.
        if (mCommonDialog != null && mCommonDialog.isShowing()) {
            mCommonDialog.dismiss();
            mCommonDialog = null;
        }
    }

    /**
     * A positive curY shows the toolbar and a negative one hides it. Zero changes nothing, and
     * neither branch acts unless toolbar hiding is on.
     */
    @Override
    public void onPositionChange(int curY, boolean touchStatus, ScrollIndicator indicator) {
        if (curY > 0) {
            if (mHideToolBar) {
                tryShowToolBar();
            }
        } else if (-curY > 0) {
            if (mHideToolBar) {
                tryHideToolBar();
            }
        }
    }

    @Override
    public void onRefresh() {
        mWebView.refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the window-list button that onClick disables before opening
        // MultiWindowFragment.
        mMultiWindow.setClickable(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onCreate reads back.
        outState.putInt("extra.win_id", mWindowId);
    }

    /**
     * 随 webview 滚动联动悬浮搜索框的位置以及工具栏、搜索框的显示和隐藏。
     */
    @Override
    public void onScrollChanged(final int x, final int y, final int oldX, final int oldY) {
        // Any scroll marks the thumbnail stale. diff is positive when scrollY grows.
        mIsDirty = true;
        boolean changePosition = false;
        int diff = y - oldY;
        // The pinned box follows the scroll only while it is visible, search box hiding is on and
        // no view animation is attached.
        if (mHideSearchBox && mPinnedSearchBoxLayout.getVisibility() == View.VISIBLE && mPinnedSearchBoxLayout.getAnimation() == null) {
            if (mWebView.getScrollY() > 0) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mPinnedSearchBoxLayout.getLayoutParams();
                int topMargin = lp.topMargin;
                int searchBoxHeight = mPinnedSearchBoxLayout.getHeight();
                int finalTopMargin = topMargin;
                // The margin is clamped between -height and 0. For example, with height 120,
                // topMargin -30 and diff 50, the result is -30 - min(50, 90) = -80. With diff 100
                // it becomes -120, fully hidden. Going back, topMargin -80 and diff -30 gives -80
                // + min(30, 80) = -50.
                if (diff > HIDE_PINNED_SLOP) {
                    finalTopMargin -= Math.min(diff, Math.abs(topMargin + searchBoxHeight));
                } else if (topMargin < 0) {
                    finalTopMargin += Math.min(Math.abs(diff), -topMargin);
                }
                if (topMargin != finalTopMargin) {
                    changePosition = true;
                    // The new margin is applied when no margin animator runs. While one runs, it
                    // is applied only for a change of at least 4 px, and that animation is
                    // cancelled first. changePosition is set either way, which stops the show
                    // check further down.
                    if (!isMarginAnimatorRunning() || Math.abs(topMargin - finalTopMargin) >= CANCEL_MARGIN_ANIM_SLOP) {
                        stopMarginAnimator();
                        lp.topMargin = finalTopMargin;
                        mPinnedSearchBoxLayout.setLayoutParams(lp);
                    }
                }
            }
        }
        // This branch also handles a zero diff. For scrolls toward larger y, the toolbar may hide
        // and, near the end of the page, the pinned box may show.
        if (diff >= 0) {
            if (mHideToolBar) {
                tryHideToolBar();
            }
            if (mHideSearchBox) {
                // The scrollable height is the content height times the scale. For example,
                // content 2000 at scale 1.5 gives 3000. With a WebView height of 800 the threshold
                // is 3000 - 800 - 10 = 2190, so the box shows from within 10 px of the bottom.
                int maxScrollHeight = (int) Math.floor(mWebView.getContentHeight() * mWebView.getScale());
                int baseScrollY = maxScrollHeight - mWebView.getHeight() - 10;
                if (y >= baseScrollY) {
                    tryShowPinnedSearchBox();
                }
            }
        } else if (-diff >= 0) {
            if (mScrollableLayout != null && mHideSearchBox) {
                // When the WebView is at its top and the header is not being touched, the scroll
                // continues into the header: nextPosY = -diff × 4 + current position, capped at 0.
                // For example, diff -20 at -100 gives -20, and diff -30 at -50 gives 70, which is
                // capped to 0.
                if (mWebView.getScrollY() <= 0 && !mScrollableLayout.getIndicator().isUnderTouch()) {
                    int nextPosY = (int) ((-diff) * 4.0F + mScrollableLayout.getIndicator().getCurrentPosY());
                    nextPosY = Math.min(nextPosY, 0);
                    if (DEBUG) {
                        LibLogger.d(TAG, "continue webview srcoll: " + nextPosY + " diff: " + diff);
                    }
                    mScrollableLayout.smoothScrollTo(nextPosY);
                } else {
                    // Otherwise, if this call did not move the margin, the pinned box slides in
                    // when the header sits at its bottom position, is under touch, and the box is
                    // hidden and idle.
                    if (!changePosition) {
                        if (mWebView.getScrollY() > 0) {
                            if (mScrollableLayout.getIndicator().isInHeaderBottom() && mScrollableLayout.getIndicator().isUnderTouch()) {
                                if (mPinnedSearchBoxLayout.getVisibility() != View.VISIBLE && mPinnedSearchBoxLayout.getAnimation() == null) {
                                    showPinnedSearchBox();
                                }
                            }
                        }
                    }
                }
            }
            if (mHideToolBar) {
                int maxScrollHeight = (int) Math.floor(mWebView.getContentHeight() * mWebView.getScale());
                // Same threshold as above but without the 10 px slack. The toolbar shows only
                // while y is still short of the bottom.
                int baseScrollY = maxScrollHeight - mWebView.getHeight();
                if (y < baseScrollY) {
                    tryShowToolBar();
                }
            }
        }
    }

    @Override
    public void onSearch(String keyword) {
        // Submitting from either SearchBox opens the suggestion screen instead of searching
        // directly. The keyword argument is not used.
        launchSuggest();
    }

    /**
     * Settles the pinned box after a touch ends. A box exactly at -height is made invisible. A
     * partly hidden box animates for 300 ms to -height if more than half is hidden, and to 0
     * otherwise. For example, with height 120, -70 goes to -120 and -50 goes to 0.
     */
    @Override
    public void onTouchUpOrCancelled(ScrollableHeaderLayout view) {
        if (!mHideSearchBox) return;
        if (!view.getIndicator().isInHeaderBottom()) return;

        if (mPinnedSearchBoxLayout.getVisibility() != View.VISIBLE) return;
        if (mPinnedSearchBoxLayout.getAnimation() != null) return;
        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mPinnedSearchBoxLayout.getLayoutParams();
        int topMargin = lp.topMargin;
        final int searchBoxHeight = mPinnedSearchBoxLayout.getHeight();
        if (topMargin == -searchBoxHeight) {
            hidePinnedSearchBoxLayout();
        } else if (topMargin != 0) {
            if (DEBUG) {
                LibLogger.d(TAG, "start margin animation");
            }
            stopMarginAnimator();
            int finalTopMargin = topMargin < -searchBoxHeight / 2 ? -searchBoxHeight : 0;
            mMarginAnimator = ValueAnimator.ofInt(lp.topMargin, finalTopMargin);
            mMarginAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator va) {
                    // Each frame moves the view with layout() by the change since the last frame,
                    // instead of requesting a layout pass. lp.topMargin is updated in step,
                    // without setLayoutParams, so the next delta is relative and a later layout
                    // keeps the final margin.
                    int animatedTopValue = (Integer) va.getAnimatedValue();
                    int changedTopMargin = animatedTopValue - lp.topMargin;
                    mPinnedSearchBoxLayout.layout(mPinnedSearchBoxLayout.getLeft(),
                            mPinnedSearchBoxLayout.getTop() + changedTopMargin,
                            mPinnedSearchBoxLayout.getRight(),
                            mPinnedSearchBoxLayout.getBottom() + changedTopMargin);
                    if (animatedTopValue == -searchBoxHeight) {
                        mPinnedSearchBoxLayout.setVisibility(View.INVISIBLE);
                    }
                    lp.topMargin += changedTopMargin;
                }
            });
            mMarginAnimator.setDuration(300);
            mMarginAnimator.start();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPinnedSearchBoxLayout = view.findViewById(R.id.pinned_search_box_layout);
        // The pinned search box exists only in some layouts. When it is absent,
        // mPinnedSearchEditor stays null, and every use checks for that.
        if (mPinnedSearchBoxLayout != null) {
            SearchBox pinnedSearchBox = (SearchBox) mPinnedSearchBoxLayout.findViewById(R.id.pinned_search_box);
            pinnedSearchBox.setSearchListener(this);
            pinnedSearchBox.showSearchButton(false);
            mPinnedSearchEditor = (ClearableEditText) pinnedSearchBox.findViewById(R.id.search_box_et);
            configSearchEditor(mPinnedSearchEditor);
        }

        SearchBox searchBox = (SearchBox) view.findViewById(R.id.search_box);
        searchBox.setSearchListener(this);
        searchBox.showSearchButton(false);
        mSearchEditor = (ClearableEditText) searchBox.findViewById(R.id.search_box_et);
        configSearchEditor(mSearchEditor);

        // The child WebViewFragment is looked up here, after the view exists. switchWindow and
        // onDestroyView use it.
        mWebViewFragment = (WebViewFragment) getChildFragmentManager().findFragmentById(R.id.frag_webview);

        boolean mShouldSearchUrl = true;
        // 加载指定索引号的页面
        Intent intent = getActivity().getIntent();
        if (intent != null && intent.hasExtra("extra.win_index")) {
            int winIndex = intent.getIntExtra("extra.win_index", -1);
            // If the intent names a window index, the fragment switches to it. A failed switch,
            // for a null window or the window already shown, falls back to registering the current
            // WebView as a new window and loading the arguments.
            mShouldSearchUrl = !switchWindow(winIndex);
        }
        if (mShouldSearchUrl) {
            MultiWindowManager.getInstance().addWindow(mWindowId, mWebView, getArguments());
            beginSearch();
        }

        mMultiWindowCount.setText(String.valueOf(MultiWindowManager.getInstance().getWindowCount()));

        // The badge state is restored from the stored flag. The menu and mDownloadReceiver change
        // that flag.
        if (CorePreference.getDownloadMoreNotify(getActivity().getApplicationContext())) {
            mDownloadNotify.setVisibility(View.VISIBLE);
        } else {
            mDownloadNotify.setVisibility(View.GONE);
        }

        // Registered last, after the window count and badge have their first values.
        registerReceiver();
    }

    /**
     * 下载完成时显示下载提示的小红点，收到 DOWNLOAD_NOTIFY 广播时隐藏小红点
     */
    private final BroadcastReceiver mDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Completion info is fetched from the system download service by the broadcast's id,
            // which defaults to -1 when absent.
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                IDownloadManager mgr = IDownloadManager.stub.asInterfase(DownloadServiceType.SERVICE_SYSTEM, context);
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
                DownloadInfo downloadInfo = mgr.getDownloadInfoById(downloadId);
                // 已由其他下载监听处理的任务不显示小红点
                boolean isInListeners = mgr.isAddedListener(downloadInfo);
                // The badge is considered only for a successful download that has a filename and
                // is not already tracked by another listener.
                boolean isDownloadSuccess = !TextUtils.isEmpty(downloadInfo.filename) && !isInListeners && downloadInfo.downloadStatus == DownloadInfo.DownloadStatus.STATUS_SUCCESSFUL;
                if (!isDownloadSuccess)
                    return;
                // When the app download switch is on, finished .apk files do not set the badge or
                // the flags, but an open menu is still told to refresh its download marker. With
                // the switch off, every qualifying file sets both.
                if (CorePreference.getAppDownloadSwitch(getActivity().getApplicationContext())) {
                    if (!downloadInfo.filename.endsWith(".apk")) {
                        CorePreference.setDownloadNotify(getActivity().getApplicationContext(), true);
                        CorePreference.setDownloadMoreNotify(getActivity().getApplicationContext(), true);
                        mDownloadNotify.setVisibility(View.VISIBLE);
                    }
                    if (mMenuDialog != null && mMenuDialog.isShowing()) {
                        mMenuDialog.showDownloadNotify();
                    }
                } else {
                    CorePreference.setDownloadNotify(getActivity().getApplicationContext(), true);
                    CorePreference.setDownloadMoreNotify(getActivity().getApplicationContext(), true);
                    mDownloadNotify.setVisibility(View.VISIBLE);
                    if (mMenuDialog != null && mMenuDialog.isShowing()) {
                        mMenuDialog.showDownloadNotify();
                    }
                }
            } else if ("com.uc.action.DOWNLOAD_NOTIFY".equals(intent.getAction())) {
                // The notify action clears both stored flags and hides the badge. An open menu is
                // asked to refresh its marker.
                CorePreference.setDownloadNotify(getActivity().getApplicationContext(), false);
                CorePreference.setDownloadMoreNotify(getActivity().getApplicationContext(), false);
                mDownloadNotify.setVisibility(View.GONE);
                if (mMenuDialog != null && mMenuDialog.isShowing()) {
                    mMenuDialog.showDownloadNotify();
                }
            }
        }
    };
    
    /**
     * Keeps the window count and the active window in step with MultiWindowManager broadcasts.
     * Nothing happens once the activity is gone or finishing.
     */
    private final BroadcastReceiver mChangedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if ("MultiWindow.action.ADDED".equals(intent.getAction())) {
                mMultiWindowCount.setText(String.valueOf(MultiWindowManager.getInstance().getWindowCount()));
            } else if ("MultiWindow.action.REMOVED".equals(intent.getAction())) {
                int count = MultiWindowManager.getInstance().getWindowCount();
                // Removing the last window finishes the activity. Otherwise the count is updated
                // and, if the broadcast names an index, the private switchWindow shows that window
                // without changing the manager's current index.
                if (count == 0) {
                    getActivity().finish();
                } else {
                    mMultiWindowCount.setText(String.valueOf(count));
                    int winIndex = intent.getIntExtra("extra.win_index", -1);
                    if (winIndex != -1) {
                        WebWindow webWindow = MultiWindowManager.getInstance().getWindow(winIndex);
                        switchWindow(webWindow);
                    }
                }
            }
        }
    };

    /**
     * Path of the temporary file handed to the camera. onActivityResult uses it when the result
     * carries no data URI.
     */
    String mCameraPhotoPath;

    /**
     * Creates the file in the WebView's cache directory. createTempFile adds its own random part
     * to the timestamped prefix, so two captures in the same millisecond still get separate files.
     */
    private File createImageFile() throws IOException {
        String imageFileName = "JPEG_" + System.currentTimeMillis();
        File storageDir = mWebView.getCacheDir();
        File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        return imageFile;
    }

    private DefaultWebChromeClient mWebChromeClient = new DefaultWebChromeClient() {

        // Any earlier pending callback is answered with null so the WebView is not left waiting,
        // then the new one is stored. The chooser offers an image picker and, when a camera app
        // resolves and the temp file could be created, a capture intent. Returning true tells the
        // WebView that onActivityResult will deliver the result.
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePath, WebChromeClient.FileChooserParams fileChooserParams) {
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = filePath;
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    LibLogger.e(TAG, "Unable to create Image File", ex);
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    mCameraPhotoPath = photoFile.getAbsolutePath();
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(photoFile));
                } else {
                    takePictureIntent = null;
                }
            }

            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            Intent[] intentArray;
            if (takePictureIntent != null) {
                intentArray = new Intent[]{takePictureIntent};
            } else {
                intentArray = new Intent[0];
            }
            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
            startActivityForResult(chooserIntent, REQUEST_CODE_FILE_CHOOSER);
            return true;
        }

        // Legacy single-URI entry point. The result goes to mUploadMessage instead of
        // mFilePathCallback.
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            openFileChooser(valueCallback, "");
        }

        // Same flow as onShowFileChooser, but stores the single-URI callback and cancels any
        // earlier one with null.
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
            }
            mUploadMessage = valueCallback;
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    LibLogger.e(TAG, "Unable to create Image File", ex);
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    mCameraPhotoPath = photoFile.getAbsolutePath();
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(photoFile));
                } else {
                    takePictureIntent = null;
                }
            }

            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            Intent[] intentArray;
            if (takePictureIntent != null) {
                intentArray = new Intent[]{takePictureIntent};
            } else {
                intentArray = new Intent[0];
            }
            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
            startActivityForResult(chooserIntent, REQUEST_CODE_FILE_CHOOSER);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            // The capture argument is dropped and the two-argument form handles the request.
            openFileChooser(valueCallback, acceptType);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

        // Asks the user about location access for the origin. Permit grants it and keeps the
        // choice, deny refuses and keeps the refusal, and cancelling the dialog refuses without
        // keeping it.
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            final CommonDialog dialog = new CommonDialog(getActivity());
            dialog.setTitle(R.string.geo_location_title);
            dialog.setMessage(origin + getString(R.string.geo_location_message));
            dialog.setOkBtn(R.string.permit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.invoke(origin, true, true);
                }
            });
            dialog.setCancelBtn(R.string.deny, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.invoke(origin, false, true);
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    callback.invoke(origin, false, false);
                }
            });
            dialog.show();
        }

        // Returning true means the page's dialog is handled here. The result must be confirmed or
        // cancelled on every path, which the two buttons and the cancel listener cover.
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            final CommonDialog dialog = new CommonDialog(getActivity());
            dialog.setTitle(R.string.js_alert_title);
            dialog.setMessage(message);
            dialog.setOkBtn(R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    result.confirm();
                }
            });
            dialog.setCancelBtn(R.string.cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    result.cancel();
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });
            dialog.show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            // Confirm dialogs reuse the alert dialog, where OK confirms and Cancel or dismissal
            // cancels.
            return onJsAlert(view, url, message, result);
        }

        // Like onJsAlert, but the dialog has an edit field filled with the page's default value,
        // and OK returns the edited text.
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
            final CommonDialog dialog = new CommonDialog(getActivity());
            dialog.setTitle(R.string.js_alert_title);
            dialog.setMessage(message);
            dialog.setDefaultEditText(defaultValue);
            dialog.setOkBtn(R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    result.confirm(dialog.getContentEditText());
                }
            });
            dialog.setCancelBtn(R.string.cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    result.cancel();
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });
            dialog.show();
            return true;
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            super.onPermissionRequest(request);
        }

        @Override
        public void onPermissionRequestCanceled(PermissionRequest request) {
            super.onPermissionRequestCanceled(request);
        }
    };

    /**
     * Pending upload callbacks, one per chooser API. onActivityResult answers the legacy one first
     * and clears whichever it used.
     */
    ValueCallback<Uri> mUploadMessage;
    ValueCallback<Uri[]> mFilePathCallback;

    /**
     * Each download first closes any earlier download dialog. Then a confirmation dialog shows the
     * file name and size, and continuing starts the download and its animation with all networks
     * allowed.
     */
    private DownloadListener mDownloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(final String url, final String userAgent,
                                    final String contentDisposition, final String mimetype, final long contentLength) {
            if (mCommonDialog != null && mCommonDialog.isShowing()) {
                mCommonDialog.dismiss();
                mCommonDialog = null;
            }
            boolean isWifiDownload = CorePreference.getOnlyWifiDownloadSwitch(getActivity().getApplicationContext());
            // A warning is added when the simple network type is not 1 and the only-Wi-Fi
            // preference is on. Otherwise the plain dialog below is used.
            if (NetworkUtils.getSimpleNetworkType(getActivity()) != 1 && isWifiDownload) {
                mCommonDialog = new CommonDialog(getActivity());
                mCommonDialog.setTitle(R.string.download_file_hint);
                mCommonDialog.getMessageView();
                String message = StringUtils.getFilenameForUri(url) + "\n\n";
                String fileSize;
                // A length of 0 or less is shown as unknown.
                if (contentLength > 0) {
                    fileSize = StringUtils.formatBytes(contentLength);
                    message += String.format(getString(R.string.download_file_size), fileSize);
                } else {
                    message += String.format(getString(R.string.download_file_size),
                            getString(R.string.unknown));
                }
                message += "\n\n";

                String warning = getString(R.string.no_wifi_hint);
                SpannableStringBuilder ssb = new SpannableStringBuilder(message + warning);
                // The warning starts right after the message, so both spans cover exactly the
                // warning's characters.
                int scanState = message.length();
                ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_gray)),
                        scanState,
                        scanState + warning.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                ssb.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.text_summary_size)),
                        scanState,
                        scanState + warning.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                mCommonDialog.setMessage(ssb);

                mCommonDialog.setOkBtn(R.string.continue_download, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DowloadData dowloadData = new DowloadData();
                        dowloadData.url = url;
                        dowloadData.userAgent = userAgent;
                        dowloadData.contentDisposition = contentDisposition;
                        dowloadData.mimetype = mimetype;
                        dowloadData.contentLength = contentLength;
                        dowloadData.allowedNetworkTypes = NetworkType.NETWORK_ALL;
                        startDownloadAnim(v, dowloadData);
                    }
                });
                mCommonDialog.setCancelBtn(R.string.cancel, null);
                mCommonDialog.show();
            } else {
                mCommonDialog = new CommonDialog(getActivity());
                mCommonDialog.setTitle(R.string.download_file_hint);
                String message = StringUtils.getFilenameForUri(url) + "\n\n";
                String fileSize;
                if (contentLength > 0) {
                    fileSize = StringUtils.formatBytes(contentLength);
                    message += String.format(getString(R.string.download_file_size), fileSize);
                } else {
                    message += String.format(getString(R.string.download_file_size),
                            getString(R.string.unknown));
                }
                mCommonDialog.setMessage(message);
                mCommonDialog.setOkBtn(R.string.continue_download, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DowloadData dowloadData = new DowloadData();
                        dowloadData.url = url;
                        dowloadData.userAgent = userAgent;
                        dowloadData.contentDisposition = contentDisposition;
                        dowloadData.mimetype = mimetype;
                        dowloadData.contentLength = contentLength;
                        dowloadData.allowedNetworkTypes = NetworkType.NETWORK_ALL;
                        startDownloadAnim(v, dowloadData);
                    }
                });
                mCommonDialog.setCancelBtn(R.string.cancel, null);
                mCommonDialog.show();
            }
        }
    };

    /**
     * Carries the listener's arguments into startDownloadAnim from the dialog's click handler.
     */
    static class DowloadData {
        String url;
        String userAgent;
        String contentDisposition;
        String mimetype;
        long contentLength;
        NetworkType allowedNetworkTypes;
    }

    /**
     * Queues the download without a toast, shows the toolbar, then drops an icon from the centre
     * of the toolbar's parent toward the toolbar. The post waits for layout so the heights are
     * known. For example, with parent 1600 and toolbar 100, translateY is 750. The move takes
     * twice the base duration, then fade and scale to 20% run for one duration.
     */
    final void startDownloadAnim(View anchor, DowloadData dowloadData) {
        startDownload(dowloadData.url, dowloadData.userAgent, dowloadData.contentDisposition,
                dowloadData.mimetype, dowloadData.contentLength, dowloadData.allowedNetworkTypes, false);
        tryShowToolBar();
        final ImageView animView = new ImageView(getActivity());
        animView.setImageResource(R.drawable.browser_download_animation_icon);
        RelativeLayout.LayoutParams animParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        animParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        final RelativeLayout parent = (RelativeLayout) mToolBar.getParent();
        parent.addView(animView, animParams);
        parent.post(new Runnable() {
            @Override
            public void run() {
                int mAnimDuration = getResources().getInteger(R.integer.animation_duration);
                int translateY = parent.getHeight() / 2 - mToolBar.getHeight() / 2;
                TranslateAnimation translateAnim = new TranslateAnimation(0, 0, 0, translateY);
                translateAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                translateAnim.setDuration(mAnimDuration * 2);
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setStartOffset(translateAnim.getDuration());
                alphaAnimation.setDuration(mAnimDuration);
                // The vertical pivot is absolute, at the icon's centre after the move, so the icon
                // shrinks toward the spot where it landed.
                ScaleAnimation scaleAnimation = new ScaleAnimation(
                        1.0f, 0.2f, 1.0f, 0.2f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.ABSOLUTE, translateY + animView.getHeight() / 2);
                scaleAnimation.setStartOffset(translateAnim.getDuration());
                scaleAnimation.setDuration(mAnimDuration);
                // false lets each child keep its own interpolator and timing.
                AnimationSet animSet = new AnimationSet(false);
                animSet.addAnimation(translateAnim);
                animSet.addAnimation(alphaAnimation);
                animSet.addAnimation(scaleAnimation);
                animSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        animView.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // 动画结束后移除图标并提示下载已开始
                        animView.post(new Runnable() {
                            @Override
                            public void run() {
                                ((ViewGroup) animView.getParent()).removeView(animView);
                                toastDownload();
                            }
                        });
                    }
                });
                animView.startAnimation(animSet);
            }
        });
    }

    View mDownloadNotify;
    BrowserMenuDialog mMenuDialog;

    /**
     * Convenience overload that allows only NETWORK_WIFI and shows the toast.
     */
    private void startDownload(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        startDownload(url, userAgent, contentDisposition, mimetype, contentLength,
                NetworkType.NETWORK_WIFI, true);
    }

    /**
     * Builds a DownloadInfo saved under PathManager.EXTERNAL_PATH_DOWNLOADS with the given network
     * types, and hands it to the system download service without a listener.
     */
    private void startDownload(String url, String userAgent, String contentDisposition, String mimetype, long contentLength,
                               NetworkType allowedNetworkTypes, boolean showToast) {
        DownloadInfo info = new DownloadInfo();
        info.totalSize = contentLength;
        info.url = url;
        info.mimeType = mimetype;
        info.contentDisposition = contentDisposition;
        info.savePath = PathManager.EXTERNAL_PATH_DOWNLOADS;
        info.mAllowedNetworkTypes = allowedNetworkTypes;
        IDownloadManager mgr = IDownloadManager.stub.asInterfase(DownloadServiceType.SERVICE_SYSTEM, getActivity().getApplicationContext());
        mgr.addDownloadTask(info, null);
        if (showToast) {
            toastDownload();
        }
    }

    /**
     * Shows a queued message when the download queue is full and a started message otherwise,
     * using LibConfigs.APP_CONTEXT for both.
     */
    final void toastDownload() {
        IDownloadManager mgr = IDownloadManager.stub.asInterfase(DownloadServiceType.SERVICE_SYSTEM, getActivity().getApplicationContext());
        if (mgr.isDownloadQueueFulled()) {
            ToastUtils.showToast(LibConfigs.APP_CONTEXT, LibConfigs.APP_CONTEXT.getString(R.string.added_queue), Toast.LENGTH_SHORT);
        } else {
            ToastUtils.showToast(LibConfigs.APP_CONTEXT, LibConfigs.APP_CONTEXT.getString(R.string.download_start), Toast.LENGTH_SHORT);
        }
    }



    /**
     * 加载查询参数。
     */
    private void beginSearch() {
        // Reads the url and keyword from the arguments and writes the keyword, possibly null, to
        // both editors. The url is passed through verifyUrl before loading, and without a url
        // nothing is loaded.
        String siteQuery = null;
        Bundle extras = getArguments();
        if (extras != null) {
            siteQuery = extras.getString("extra.url");
            String keyword = extras.getString("extra.keyword");
            mSearchEditor.setText(keyword);
            if (mPinnedSearchEditor != null) {
                mPinnedSearchEditor.setText(keyword);
            }
        }
        if (siteQuery != null) {
            siteQuery = verifyUrl(siteQuery, null);
            mWebView.loadUrl(siteQuery);
        }
    }

    /**
     * Changes only urls whose host LibPreference.isMyHost accepts. A missing from parameter is
     * appended with & or ?, depending on whether the url already contains ?. If uc_param_str is
     * present, common parameters and an & are inserted before its first occurrence, for example
     * ...?uc_param_str=xy becomes ...?<params>&uc_param_str=xy. The checks use the parsed URI, not
     * the growing string.
     */
    private String verifyUrl(String siteQuery, Uri uri) {
        if (uri == null) {
            uri = Uri.parse(siteQuery);
        }
        if (uri != null) {
            String host = uri.getHost();
            if (LibPreference.isMyHost(getActivity(), host)) {
                String from = uri.getQueryParameter("from");
                if (from == null) {
                    if (siteQuery.contains("?")) {
                        siteQuery += "&from=alisearchapp";
                    } else {
                        siteQuery += "?from=alisearchapp";
                    }
                }
                // 在 uc_param_str 参数前插入对应的公共参数
                String ucParamStr = uri.getQueryParameter("uc_param_str");
                if (!TextUtils.isEmpty(ucParamStr)) {
                    StringBuilder sb = new StringBuilder(siteQuery);
                    String params = PublicParameterUtils.getUCCommonParams(getActivity(), ucParamStr);
                    int ucParamStrStartIndex = siteQuery.indexOf("uc_param_str");
                    sb.insert(ucParamStrStartIndex, params + "&");
                    siteQuery = sb.toString();
                }
            }
        }
        if (DEBUG) {
            LibLogger.d(TAG, "Web Url: " + siteQuery);
        }
        return siteQuery;
    }

    // 延迟执行提取搜索关键字的脚本
    private Runnable mExtractRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs at most once per script, because mJSFunc is cleared after loading.
            if (mJSFunc == null || mWebView == null) return;

            mWebView.loadUrl(mJSFunc);
            mJSFunc = null;
        }
    };

    private static String escapeJsString(String s) {
        StringBuilder sb = new StringBuilder(s.length() * 6);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * A pending extraction is cancelled first, so only the latest page's script runs. The lookup
     * key is host plus path, for example example.com/s.
     */
    final void verifyKeyWord(String url) {
        mWebView.removeCallbacks(mExtractRunnable);
        if (url != null) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                String host = uri.getHost();
                String path = uri.getPath();
                String hostpath = (host == null ? "" : host) + (path == null ? "" : path);
                String func = SearchEngineExtractJSMgr.getInstance(getActivity()).getExtractJS(hostpath);
                if (func != null) {
                    // The page runs the script with the escaped url 100 ms later, through
                    // mExtractRunnable.
                    mJSFunc = "javascript:(" + func + ")('" + escapeJsString(url) + "');";
                    mWebView.postDelayed(mExtractRunnable, 100);
                } else {
                    // Without a script, own hosts take the keyword from the q parameter. A missing
                    // q clears the editors and stores null.
                    if (LibPreference.isMyHost(getActivity(), uri.getHost())) {
                        String keyword = uri.getQueryParameter("q");
                        setKeyWord(keyword, true);
                    }
                }
            }
        }
    }

    private DefaultWebViewClient mWebViewClient = new DefaultWebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            if(DEBUG){
                Log.i(TAG,"onPageFinished: "+url);
            }
            super.onPageFinished(view, url);
            onPageLoadDone();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if(DEBUG){
                Log.i(TAG,"onPageStarted: "+url);
            }
            super.onPageStarted(view, url, favicon);
            // The keyword and the button states are refreshed as soon as a page starts, before it
            // finishes loading.
            verifyKeyWord(url);
            updateForward();
            updateBack();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // An error also ends the load, so the buttons are updated and the menu's refresh entry
            // enabled again.
            onPageLoadDone();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load, with no prompt.
            handler.cancel();
        }

        // Non-http(s) links are never loaded by the WebView. smss links are handled in-app by
        // path: /search/query sets the keyword from q, and /search/focus opens suggestions. Other
        // schemes become intents started in a new task. Network links go to
        // shouldOverrideNetworkUrlLoading.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (DEBUG) {
                Log.i(TAG, "shouldOverrideUrlLoading: " + url);
            }
            boolean overrideUrl = true;
            Uri uri = Uri.parse(url);
            if (uri != null) {
                String scheme = uri.getScheme();
                if (!"http".equals(scheme) && !"https".equals(scheme)) {
                    if ("smss".equals(scheme)) {
                        String sHost = uri.getPath();
                        if ("/search/query".equals(sHost)) {
                            final String querystr = uri.getQueryParameter("q");
                            setKeyWord(querystr, true);
                        } else if ("/search/focus".equals(sHost)) {
                            launchSuggest();
                        }
                    } else {
                        try {
                            // The URL is parsed as an intent URI. The component and selector are
                            // cleared and BROWSABLE added, so only activities whose filters accept
                            // browsable intents can match. A parse failure or a missing activity
                            // is caught and ignored, and the link stays overridden.
                            Intent urlIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            urlIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                            urlIntent.setComponent(null);
                            urlIntent.setSelector(null);
                            urlIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(urlIntent);
                        } catch (Exception e) {
                        }
                    }
                } else {
                    overrideUrl = shouldOverrideNetworkUrlLoading(view, url, uri);
                }
            } else {
                overrideUrl = false;
            }
            return overrideUrl;
        }
    };

    /**
     * Every network navigation hides the pinned box and scrolls the header back to 0. If verifyUrl
     * changes the url, the rewritten url is loaded and true cancels the original. Otherwise false
     * lets the WebView load it as is.
     */
    final boolean shouldOverrideNetworkUrlLoading(WebView view, String url, Uri uri) {
        boolean overrideUrl = false;
        hidePinnedSearchBoxLayout();
        if (mScrollableLayout != null) {
            mScrollableLayout.scrollTo(0);
        }
        String correctUrl = verifyUrl(url, uri);
        if (!TextUtils.equals(correctUrl, url)) {
            overrideUrl = true;
            view.loadUrl(correctUrl);
        }
        return overrideUrl;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The legacy callback is answered in preference to the array one. A result without a data
        // URI falls back to the camera file. If mCameraPhotoPath is null, building the File
        // throws, the exception is caught and null is delivered. A cancelled chooser also delivers
        // null.
        if (requestCode == REQUEST_CODE_FILE_CHOOSER) {
            if (mUploadMessage != null) {
                Uri uri = null;
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        if (data != null) {
                            uri = data.getData();
                        }

                        if (uri == null) {
                            // if bitmap data.getData() is null
                            uri = Uri.fromFile(new File(mCameraPhotoPath));
                        }
                    } catch (Exception e) {
                        LibLogger.e(TAG, "Choose image failed", e);
                    }
                }
                mUploadMessage.onReceiveValue(uri);
                mUploadMessage = null;
            } else if (mFilePathCallback != null) {
                Uri[] results = null;
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        if (data != null) {
                            String dataString = data.getDataString();
                            if (dataString != null) {
                                results = new Uri[]{Uri.parse(dataString)};
                            }
                        }

                        // if bitmap data.getDataString() is null
                        if (results == null) {
                            results = new Uri[]{Uri.fromFile(new File(mCameraPhotoPath))};
                        }
                    } catch (Exception e) {
                        LibLogger.e(TAG, "Choose image failed", e);
                    }
                }
                mFilePathCallback.onReceiveValue(results);
                mFilePathCallback = null;
            }
        } else {
            // The other requests act only on RESULT_OK.
            if (resultCode == Activity.RESULT_OK) {
                // A keyword result builds a search url from the keyword and extra.by, while a url
                // result clears the keyword. Setting from to -1 stops updateBack from changing the
                // back icon, and goBack then finishes the activity when history runs out.
                if (requestCode == REQUEST_CODE_SUGGEST) {
                    String newKeyword = data.getStringExtra("extra.keyword");
                    Bundle extras = getArguments();
                    if (data.hasExtra("extra.keyword")) {
                        String url = ServerUrls.getSearchUrl(newKeyword,
                                data.getStringExtra("extra.by"));
                        extras.putString("extra.url", url);
                        extras.putString("extra.keyword", newKeyword);
                    } else {
                        extras.putString("extra.url",
                                data.getStringExtra("extra.url"));
                        extras.putString("extra.keyword", null);
                    }
                    extras.putInt("extra.from", -1);
                    beginSearch();
                } else if (requestCode == REQUEST_CODE_MULTI_WINDOW) {
                    // Switches to the index chosen in the window list. A missing extra passes -1.
                    switchWindow(data.getIntExtra("extra.win_index", -1));
                }
            }
        }
    }

    /**
     * Passes the current editor text only when it is not empty, marks the request with from 1 and
     * suppresses the transition.
     */
    final void launchSuggest() {
        Intent intent = new Intent(getActivity(), SearchSuggestActivity.class);

        String keyword = mSearchEditor.getText().toString();
        if (!TextUtils.isEmpty(keyword)) {
            intent.putExtra("extra.keyword", keyword);
        }
        intent.putExtra("extra.from", 1);
        startActivityForResult(intent, REQUEST_CODE_SUGGEST);
        getActivity().overridePendingTransition(0, 0);
    }

    public boolean isDownloadNotifyShow() {
        return mDownloadNotify.getVisibility() == View.VISIBLE;
    }

    /**
     * 设置新的关键字。
     *
     * @param keyword
     * @param isViewClient 为 true 时同时写入当前窗口的参数
     */
    final void setKeyWord(final String keyword, final boolean isViewClient) {
        // The arguments and both editors are always updated. With isViewClient true, the keyword
        // is also written into the window at the manager's current index, not looked up by
        // mWindowId.
        final Bundle bundle = getArguments();
        bundle.putString("extra.keyword", keyword);
        mSearchEditor.setText(keyword);
        if (mPinnedSearchEditor != null) {
            mPinnedSearchEditor.setText(keyword);
        }
        if (isViewClient) {
            MultiWindowManager mgr = MultiWindowManager.getInstance();
            WebWindow webWindow = MultiWindowManager.getInstance().getWindow(mgr.getCurrentWindowIndex());
            if (webWindow != null && webWindow.params != null) {
                webWindow.params.putString("extra.keyword", keyword);
            }
        }
    }

    /**
     * Clears mIsDirty first. If the error view is showing, it is captured instead of the page. The
     * drawing cache is cut to the thumbnail size and then disabled. A save that is not immediate
     * is queued as a UI task with the window id copied now, so a later switch cannot redirect it.
     */
    private void captureImage(boolean saveNow) {
        mIsDirty = false;
        View captureView = mWebView;
        if (mWebView.getErrorView() != null && mWebView.getErrorView().getVisibility() == View.VISIBLE) {
            captureView = mWebView.getErrorView();
        }

        captureView.setDrawingCacheEnabled(true);
        Bitmap source = captureView.getDrawingCache();
        int width = getResources().getDimensionPixelSize(R.dimen.multi_window_width);
        int height = getResources().getDimensionPixelSize(R.dimen.multi_window_height);
        Bitmap bitmap = ThumbnailUtils.extractThumbnail(source, width, height);
        captureView.setDrawingCacheEnabled(false);

        if (bitmap != null) {
            if (saveNow) {
                saveCapturedImage(bitmap, mWindowId);
            } else {
                final Bitmap finalBitmap = bitmap;
                final int windowId = mWindowId;
                ThreadManager.getInstance().addUiTask(new Runnable() {
                    @Override
                    public void run() {
                        saveCapturedImage(finalBitmap, windowId);
                    }
                });
            }
        }
    }

    /**
     * Writes the bitmap to the window's cache file with quality 80, then recycles it, so callers
     * must not use it afterwards. The file's URI is then evicted from the ImageLoader memory
     * cache, so the window list decodes the new thumbnail instead of showing the old one.
     */
    final void saveCapturedImage(Bitmap bitmap, final int windowId) {
        MultiWindowManager mgr = MultiWindowManager.getInstance();
        File imageCacheFile = mgr.getImageCacheFile(windowId);
        FileHelper.saveBitmapToFile(bitmap, imageCacheFile, 80);
        bitmap.recycle();
        Uri uri = Uri.fromFile(imageCacheFile);
        if (uri != null) {
            String imageCacheUri = uri.toString();
            MemoryCacheUtils.removeFromCache(imageCacheUri, ImageLoader.getInstance().getMemoryCache());
        }
    }

    /**
     * Forward is enabled exactly when the WebView has forward history.
     */
    final void updateForward() {
        if (!mWebView.canGoForward()) {
            mForward.setEnabled(false);
        } else {
            mForward.setEnabled(true);
        }
    }

    /**
     * Only when extra.from is 1 does the back button switch between the close-window icon, with no
     * history, and the back arrow. Other values leave the icon as it is.
     */
    final void updateBack() {
        Bundle bi = getArguments();
        int from = bi.getInt("extra.from", -1);
        if (from == 1) {
            if (!mWebView.canGoBack()) {
                mBack.setImageResource(R.drawable.icon_close_window);
            } else {
                mBack.setImageResource(R.drawable.icon_go_back);
            }
        }
    }

    /**
     * Called on both finish and error. It refreshes the buttons, marks the thumbnail stale and
     * enables the menu's refresh entry.
     */
    final void onPageLoadDone() {
        updateForward();
        updateBack();
        mIsDirty = true;
        if (mMenuDialog != null) {
            mMenuDialog.setRefreshMenuEnable(true);
        }
    }

    /**
     * Uses history first. With none left, the window is removed. When extra.from is 3 the activity
     * stays, and mChangedReceiver may switch windows or finish on the removal broadcast. Otherwise
     * the receivers are unregistered before the removal, so that broadcast is not handled here,
     * and the activity finishes.
     */
    private void goBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            Bundle bi = getArguments();
            int from = bi.getInt("extra.from", -1);
            if (from == 3) {
                MultiWindowManager.getInstance().removeWindow(mWindowId);
            } else {
                unregisterReceiver();
                MultiWindowManager.getInstance().removeWindow(mWindowId);
                getActivity().finish();
            }
        }
    }

    @Override
    public void onDismiss() {
        // Dropping the reference stops the download receiver and onPageLoadDone from updating a
        // closed menu.
        mMenuDialog = null;
    }

    private boolean isMarginAnimatorRunning() {
        return mMarginAnimator != null && mMarginAnimator.isRunning();
    }

    /**
     * Cancels and clears the animator, so isMarginAnimatorRunning reports false afterwards.
     */
    private void stopMarginAnimator() {
        if (mMarginAnimator == null) return;
        if (DEBUG) {
            LibLogger.d(TAG, "cancel margin animation");
        }
        mMarginAnimator.cancel();
        mMarginAnimator = null;
    }
}
