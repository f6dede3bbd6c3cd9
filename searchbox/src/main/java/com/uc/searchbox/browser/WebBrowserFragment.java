/*
 * Hosts the in-app browser page. It shows one CommonWebView at a time inside a WebViewFragment,
 * together with a search box (inline, or pinned over the page), a bottom toolbar, menus,
 * downloads, fullscreen video and a window list kept by MultiWindowManager. Each window is a
 * WebTab with an id, a WebView and an extras bundle, and the fragment's arguments mirror the
 * current window's extras. switchToWindow moves the fragment's client, chrome client, download
 * listener and scroll listener from the old WebView to the new one. URLs flow from the arguments
 * through appendTrackingParams into loadUrlInWindow. Scroll callbacks drive the pinned box and the
 * toolbar animations, and needsSnapshot marks when a window thumbnail has to be captured again
 * before leaving.
 */
package com.uc.searchbox.browser;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ValueCallback;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nineoldandroids.view.ViewHelper;
import com.cyrano.speech.SpeechFragment;
import com.cyrano.speech.recognition.SpeechPreferences;
import com.uc.searchbox.R;
import com.uc.searchbox.activities.SearchSuggestActivity;
import com.uc.searchbox.base.BaseFragment;
import com.uc.searchbox.base.CommonFragmentActivity;
import com.uc.searchbox.baselib.config.AppPrefs;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.BitmapUtils;
import com.uc.searchbox.baselib.util2.CommonParams;
import com.uc.searchbox.baselib.util2.FileUtils;
import com.uc.searchbox.baselib.util2.Logger;
import com.uc.searchbox.baselib.util2.StoragePaths;
import com.uc.searchbox.baselib.util2.StringUtils;
import com.uc.searchbox.baselib.util2.UrlUtils;
import com.uc.searchbox.browser.callbacks.NovelHistoryJavaScript;
import com.uc.searchbox.browser.callbacks.SubscribeJavaScript;
import com.uc.searchbox.camera.OrientationListener;
import com.uc.searchbox.camera.OrientationManager;
import com.uc.searchbox.commonui.dialog.CommonDialog;
import com.uc.searchbox.commonui.util.ActivityNavigator;
import com.uc.searchbox.commonui.util.ImageOptionsFactory;
import com.uc.searchbox.commonui.util.ToastUtils;
import com.uc.searchbox.commonui.view.AutoStepProgressBar;
import com.uc.searchbox.commonui.view.BackPressListener;
import com.uc.searchbox.download.DownloadManagerFactory;
import com.uc.searchbox.download.DownloadItem;
import com.uc.searchbox.download.IDownloadManager;
import com.uc.searchbox.event.PushEvent;
import com.uc.searchbox.fragments.WebViewFragment;
import com.uc.searchbox.lifeservice.im.event.AuthEvent;
import com.uc.searchbox.lifeservice.login.LoginCallback;
import com.uc.searchbox.lifeservice.login.LoginHelper;
import com.uc.searchbox.prefs.CorePrefs;
import com.uc.searchbox.push.PushSettings;
import com.uc.searchbox.skin.AlarmClockManager;
import com.uc.searchbox.skin.LoginWhiteList;
import com.uc.searchbox.skin.MultiWindowManager;
import com.uc.searchbox.skin.SkinConfig;
import com.uc.searchbox.skin.StatusBarTint;
import com.uc.searchbox.skin.SwitchState;
import com.uc.searchbox.skin.WebLoginHolder;
import com.uc.searchbox.skin.WebTab;
import com.uc.searchbox.skin.ActivateManager;
import com.uc.searchbox.skin.SearchEngineExtractManager;
import com.uc.searchbox.sug.SearchSuggestFragment;
import com.uc.searchbox.theme.NightModeUtils;
import com.uc.searchbox.theme.SchemeRouter;
import com.uc.searchbox.theme.UrlHelper;
import com.uc.searchbox.views.AlarmPopupWindow;
import com.uc.searchbox.views.HeaderScrollState;
import com.uc.searchbox.views.QuickSearchPanel;
import com.uc.searchbox.views.QuerySubmitListener;
import com.uc.searchbox.views.ScrollableHeaderCallback;
import com.uc.searchbox.views.ScrollableHeaderLayout;
import com.uc.searchbox.views.ToolbarCallback;
import com.uc.searchbox.views.WebBrowserKuaibaoToolbar;
import com.uc.searchbox.views.WebBrowserToolbar;
import com.uc.searchbox.views.WebViewController;
import com.uc.searchbox.views.nightmode.ColorImageView;
import com.uc.searchbox.views.nightmode.NightDialog;
import com.uc.searchbox.views.nightmode.SingleSelectDialog;
import com.uc.searchbox.webkit.CommonWebView;
import com.uc.searchbox.webkit.CommonWebViewClient;
import com.uc.searchbox.webkit.ScrollListener;
import com.uc.searchbox.webkit.TitleChromeClient;
import com.uc.searchbox.webkit.WebApiRouter;
import com.uc.searchbox.webkit.WebkitUtils;
import com.uc.searchbox.whitelist.UrlWhitelist;
import com.uc.webview.export.DownloadListener;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.UCSettings;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

public class WebBrowserFragment extends BaseFragment implements View.OnClickListener,
        View.OnLongClickListener,
        Animation.AnimationListener,
        BackPressListener, ScrollableHeaderCallback, QuerySubmitListener, WebViewController,
        ToolbarCallback,
        ScrollListener {

    /**
     * Key inside the "extra.bundle_data" bundle. When it holds true, openAlarmIfRequested opens
     * the clock panel shortly after the view is built.
     */
    private static final String OPEN_ALARM = "open_alarm";
    private Animation scaleInAnimation, scaleOutAnimation;
    private Animation slideBottomInAnimation, slideBottomOutAnimation;
    private Animation slideTopInAnimation;
    /**
     * Read once from AppPrefs.isBrowserTopHidden in onCreate. When true, the search box sits in
     * the scrollable header and a pinned copy slides over the page; when false, the box is
     * inserted into contentLayout and the pinned copy stays hidden.
     */
    boolean pinnedSearchBoxEnabled;
    /**
     * Read once from AppPrefs.isBrowserBottomHidden. When true, the toolbar slides out and in with
     * scrolling and the slide animations are loaded. When false, it stays put and the content
     * keeps a bottom margin of its height.
     */
    private boolean bottomBarAnimated;

    private QuickSearchPanel suggestView;

    private EditText editText;
    private EditText pinnedEditText;
    private View speechButton;
    private View pinnedSpeechButton;
    /**
     * A download whose fly-to-menu animation has started. If it is still set when the fragment is
     * destroyed, onDestroy starts it with no toast.
     */
    DownloadRequest pendingDownload;
    RelativeLayout pinnedSearchBox;
    AutoStepProgressBar pinnedProgressBar;

    private LoginCallback loginListener = new LoginResultCallback(this);
    View contentContainerView;
    private boolean toolbarVisibleFlag = true;
    private LoginWhiteList taobaoLoginFilter;
    private WebLoginHolder taobaoLogoutFilter;
    View pinnedShadow;

    WebBrowserToolbar toolbar;
    private WebBrowserKuaibaoToolbar kuaibaoToolbar;
    private View progressBarView;
    ViewGroup contentLayout;

    View searchBoxLayout;

    /**
     * Posted by parseUrlScript after it sets scriptToRun. It is removed from the WebView's queue
     * by parseUrlScript, unbindWebViewCallbacks and onDestroyView, so a script queued for one page
     * or WebView does not outlive it.
     */
    private Runnable scriptRunnable = new PendingLoadRunnable(this);

    CommonWebView mWebView;
    /**
     * One client instance lasts for the whole fragment. bindWebViewCallbacks attaches it to each
     * WebView that becomes current, and registerSearchHandler works on its router.
     */
    private CommonWebViewClient webViewClient = new WebBrowserClient(this);
    private TitleChromeClient webChromeClient = new BrowserChromeClient(this);

    /**
     * DownloadStartListener stores its prompt in the dialog field below.
     */
    private DownloadListener downloadListener = new DownloadStartListener(this);

    ScrollableHeaderLayout scrollableHeader;
    private boolean firstResume = true;

    View rootView;
    View titleBarMoreView;
    private PopupWindow alarmPopup;
    WebViewFragment webViewFragment;
    /**
     * DownloadStartListener keeps its download prompt here. onPause dismisses it and sets it to
     * null.
     */
    CommonDialog dialog = null;
    /**
     * The call built by parseUrlScript for the delayed scriptRunnable.
     */
    String scriptToRun = null;
    private SingleSelectDialog longPressDialog = null;
    private com.nineoldandroids.animation.ValueAnimator marginAnimator;
    private boolean nearPageBottom = false;
    /**
     * Set when loadUrlInWindow captures before opening a new window. The next openBundle then
     * skips its own capture and clears the flag.
     */
    private boolean snapshotTaken;
    /**
     * True whenever the visible page may differ from the last thumbnail (scroll, navigation,
     * window switch). captureCurrentWindow clears it. Callers capture only while it is true.
     */
    boolean needsSnapshot = true;
    /**
     * Guards the register and unregister paths, so repeated calls from goBack, returnHome and
     * onDestroyView unregister only once.
     */
    private boolean receiversRegistered;

    private OrientationListener orientationListener = new FullscreenRotationListener(this);
    View downloadNotifyDot;
    PopupWindow menuPopup;
    View pinnedDownloadNotify;
    private final BroadcastReceiver downloadReceiver = new DownloadCompleteReceiver(this);
    private final BroadcastReceiver multiWindowReceiver = new MultiWindowChangeReceiver(this);
    /**
     * Stays -1 until onCreateView assigns the WebView's hash code, unless onCreate restored a
     * saved id. It is the id passed to MultiWindowManager for the current window.
     */
    int windowId = -1;
    /**
     * Set when the enter or exit slide starts. goBack ignores presses while it is true.
     */
    boolean animatingPage;
    View alarmIcon;
    ColorImageView landscapeButton;
    com.nineoldandroids.animation.AnimatorSet scrollAnimator;
    /**
     * True while a detail-page URL is shown with the alternate toolbar. While it is set,
     * showPinnedSearchBox and showToolbarOnScroll do nothing.
     */
    boolean kuaibaoPageShowing;
    /**
     * File-chooser callbacks. For request 102, onActivityResult answers whichever is non-null, the
     * single-Uri one first, and clears it.
     */
    ValueCallback<Uri[]> uploadCallbackMulti;
    /**
     * Path of a camera picture. It is delivered when the chooser returns OK without a data Uri.
     */
    String cameraImagePath;
    ValueCallback<Uri> uploadCallback;
    WebChromeClient.CustomViewCallback customViewCallback = null;

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
    }

    /**
     * Passes opener code 6 and window index -1. startBrowserPage therefore launches
     * WebBrowserActivity directly and adds no window index.
     */
    public static Bundle startBrowserWithKeyword(String text, String initialEngine, Context context) {
        return startBrowserPage(text, initialEngine, null, 6, context, -1);
    }

    public static Bundle startBrowserPage(String url, String text, Bundle extras, int openedFrom,
            Context context, int windowId) {
        // "extra.from" is stored whenever openedFrom is not -1, whether or not a keyword is given.
        // The keyword is stored only when it is non-null.
        Bundle arguments = new Bundle();
        arguments.putString("extra.url", url);

        if (text != null) {
            arguments.putString("extra.keyword", text);
            if (openedFrom != -1) {
                arguments.putInt("extra.from", openedFrom);
            }
        } else {
            if (openedFrom != -1) {
                arguments.putInt("extra.from", openedFrom);
            }
        }

        if (extras != null) {
            arguments.putBundle("extra.bundle_data", extras);
        }

        Intent intent;

        // Opener 6 goes to WebBrowserActivity. Every other opener goes to the app's main activity
        // class with action 1 and FLAG_ACTIVITY_CLEAR_TOP, which closes activities above an
        // existing instance of it.
        if (openedFrom != 6) {
            intent = new Intent(context, AppState.getActivityClass());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("extra.action", 1);
        } else {
            intent = new Intent(context, WebBrowserActivity.class);
        }

        // Only a non-negative index is sent. The default -1 therefore leaves "extra.win_index"
        // out, and onViewCreated and handleNewIntent treat the launch as not naming a window.
        if (windowId >= 0) {
            intent.putExtra("extra.win_index", windowId);
        }

        // The bundle is both sent and returned, so callers keep the arguments that were used.
        intent.putExtras(arguments);
        context.startActivity(intent);

        return arguments;
    }

    /**
     * Reopens an existing window by index through the main activity. A zero enterAnim adds no
     * "extra.enter_anim", and onViewCreated plays its slide-in only when that extra is present.
     */
    public static void openWindow(int windowId, Context context, int enterAnim) {
        Intent intent = new Intent(context, AppState.getActivityClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("extra.action", 1);
        intent.putExtra("extra.win_index", windowId);
        if (enterAnim != 0) {
            intent.putExtra("extra.enter_anim", enterAnim);
        }
        intent.putExtras(new Bundle());
        context.startActivity(intent);
    }

    /**
     * Returns true when the URL is dealt with here and the WebView must not load it. A login URL
     * while logged out opens native login. A logout URL while logged in asks first. A login URL
     * while already logged in falls through to the normal path below.
     */
    boolean handleUrlOverride(WebView view, String url, Uri parsed) {
        boolean handled = true;
        if (taobaoLoginFilter.isLoginUrl(url, getActivity())) {
            if (!LoginHelper.isLoggedIn()) {
                StatsReportHelper.onEventWithLabel(getActivity(), "View_H5Login", "拦截到淘宝登录白名单");
                LoginHelper.showLogin(getActivity(), loginListener);
                exitFullscreen();
                return handled;
            }
        } else if (taobaoLoginFilter.isLogoutUrl(url, getActivity()) && LoginHelper.isLoggedIn()) {
            StatsReportHelper.onEventWithLabel(getActivity(), "View_H5Logout", "拦截到淘宝登出白名单");
            CommonDialog dialog = new NightDialog(getActivity());
            dialog.setTitle(R.string.user_edit_exit);
            dialog.setMessageRes(R.string.web_logout_hint);
            dialog.setPositiveButton(R.string.user_edit_exit, new LogoutClickListener(this));
            dialog.setCancelButton(R.string.cancel, null);
            dialog.show();
            exitFullscreen();
            return handled;
        }

        // When isBlockedUrl is true, handled stays true and nothing is loaded. Otherwise, if
        // appendTrackingParams changed the URL, the new one is loaded here and true is returned.
        // If the URL is unchanged, false lets the WebView load the original.
        if (!isBlockedUrl(url)) {
            showPinnedSearchBox(false);
            String newUrl = appendTrackingParams(url, parsed);
            if (!TextUtils.equals(newUrl, url)) {
                view.loadUrl(newUrl);
            } else {
                handled = false;
            }
        }
        return handled;
    }

    /**
     * Returns UrlWhitelist.isWhitelisted unchanged.
     */
    private boolean isBlockedUrl(String url) {
        return UrlWhitelist.isWhitelisted(url);
    }

    /**
     * Returns true when "extra.bundle_data" or its vicinity key is missing, or when the stored
     * value is 0. Any non-zero value gives false. A fragment without arguments throws
     * NullPointerException here.
     */
    public boolean isLifeserviceVicinity() {
        Bundle arguments = getArguments();
        Bundle bundleData = arguments.getBundle("extra.bundle_data");
        return (bundleData != null ? bundleData.getInt("extra.lifeservice_vicinity", 0) : 0) == 0;
    }

    /**
     * Keeps the request in pendingDownload and forces the toolbar into view. It then adds an icon
     * centred in the toolbar's RelativeLayout parent. FlyToMenuAnimator is posted to that parent,
     * so it runs on a later turn of the UI thread, after the addView.
     */
    final void startDownloadAnimation(View sourceView, DownloadRequest request) {
        pendingDownload = request;

        showToolbarOnScroll();

        ImageView animationIcon = new ImageView(getActivity());
        animationIcon.setImageResource(R.drawable.browser_download_animation_icon);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        RelativeLayout parent = (RelativeLayout) toolbar.getParent();
        parent.addView(animationIcon, params);

        parent.post(new FlyToMenuAnimator(this, parent, animationIcon));
    }

    public CommonWebView getWebView() {
        return mWebView;
    }

    /**
     * For a new window, a stale thumbnail of the current page is taken first and snapshotTaken is
     * set. MultiWindowManager then opens the URL with opener 3. Without a new window, the current
     * WebView loads it. Always returns true.
     */
    public boolean loadUrlInWindow(String url, boolean openInNewWindow) {
        if (openInNewWindow) {
            if (needsSnapshot) {
                snapshotTaken = true;
                captureCurrentWindow(false);
            }

            MultiWindowManager.getInstance().openUrlWindow(url, null, 3, getActivity());
        } else {
            mWebView.loadUrl(url);
        }
        return true;
    }

    /**
     * Runs the script through a javascript: URL in the current WebView. Always returns true.
     */
    public boolean runJavascript(String script) {
        mWebView.loadUrl("javascript:" + script);
        return true;
    }

    /**
     * true starts the scale-in animation on the content container; false clears whatever animation
     * it has.
     */
    public void animateContent(boolean beginAnimate) {
        if (beginAnimate) {
            contentContainerView.startAnimation(scaleInAnimation);
        } else {
            contentContainerView.clearAnimation();
        }
    }

    public int getFromType() {
        Bundle args = getArguments();
        return args.getInt("extra.from", -1);
    }

    /**
     * Builds a DownloadItem saved under StoragePaths.downloadDir and hands it to the system
     * download service. The caller's channelId goes into the item. The toast is optional so that
     * onDestroy can start a pending download silently.
     */
    final void startDownload(String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength, int channelId, boolean showToast) {
        DownloadItem item = new DownloadItem();
        item.contentLength = contentLength;
        item.url = url;
        item.mimeType = mimetype;
        item.savePath = StoragePaths.downloadDir;
        item.channelId = channelId;

        DownloadManagerFactory.getManager(IDownloadManager.DownloadServiceType.SERVICE_SYSTEM,
                getActivity().getApplicationContext()).addDownload(item);

        StatsReportHelper.onEventWithLabel(AppState.getAppContext(), "Click_Download", "开始下载");
        if (showToast) showDownloadToast();
    }

    /**
     * Exactly one message is chosen. The running-task check comes first, so a queued download
     * reports "added" even when storage is also missing.
     */
    final void showDownloadToast() {
        IDownloadManager dlManager = DownloadManagerFactory.getManager(
                IDownloadManager.DownloadServiceType.SERVICE_SYSTEM, AppState.getAppContext());

        if (dlManager.hasRunningTask()) {
            ToastUtils.makeToast(AppState.getAppContext(),
                    AppState.getAppContext().getString(R.string.added_queue),
                    Toast.LENGTH_SHORT);
        } else if (dlManager.isSdcardUnavailable()) {
            ToastUtils.makeToast(AppState.getAppContext(),
                    AppState.getAppContext().getString(R.string.download_no_sdcard),
                    Toast.LENGTH_SHORT);
        } else {
            ToastUtils.makeToast(AppState.getAppContext(),
                    AppState.getAppContext().getString(R.string.download_start),
                    Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the id saved by onSaveInstanceState, so onCreateView keeps it instead of taking
        // a new hash code.
        if (savedInstanceState != null) {
            windowId = savedInstanceState.getInt("extra.win_id");
        }

        // Both layout preferences are read only here. View setup and every scroll callback depend
        // on them, so a changed preference takes effect only in a new fragment.
        bottomBarAnimated = AppPrefs.isBrowserBottomHidden(getActivity());
        pinnedSearchBoxEnabled = AppPrefs.isBrowserTopHidden(getActivity());

        // Only the scale animations are loaded here. onCreateView loads the slide animations,
        // because they depend on the two preferences.
        loadAnimations();

        ActivateManager.requestLocation(getActivity());

        // Paired with onDestroy, which passes the application context back to
        // WebkitUtils.setupContext.
        WebkitUtils.setupContext(getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            outState = new Bundle();
        }
        super.onSaveInstanceState(outState);

        // Written after super, into the same bundle that onCreate reads "extra.win_id" from.
        outState.putInt("extra.win_id", windowId);
    }

    @Override
    public void onPause() {
        super.onPause();

        SkinConfig.applySkinColor(getActivity());

        toolbar.onPause();

        // The download prompt and the long-press menu are dismissed and dropped. The suggest
        // history dialog is dismissed only when the suggest fragment still has a view.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        if (longPressDialog != null && longPressDialog.isShowing()) {
            longPressDialog.dismiss();
            longPressDialog = null;
        }
        if (suggestView != null) {
            SearchSuggestFragment fragment = suggestView.getSuggestFragment();
            if (fragment != null && fragment.getView() != null) {
                fragment.dismissHistoryDialog();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_web_browser, container, false);

        contentLayout = (ViewGroup) rootView.findViewById(R.id.content);
        contentContainerView = rootView.findViewById(R.id.content_container);
        mWebView = (CommonWebView) rootView.findViewById(R.id.webview);

        alarmIcon = rootView.findViewById(R.id.alarm_icon);
        alarmIcon.setOnClickListener(this);

        landscapeButton = (ColorImageView) rootView.findViewById(R.id.landscape_btn);
        landscapeButton.setOnClickListener(this);

        // On a fresh create the WebView's hash code becomes the window id. This matches openBundle
        // and openInBackgroundWindow, which also key windows by their WebView's hashCode.
        if (windowId == -1) {
            windowId = mWebView.hashCode();
        }

        // Runs before anything loads, so the client, chrome client, download listener and
        // JavaScript interfaces are in place for the first page.
        bindWebViewCallbacks();

        toolbar = (WebBrowserToolbar) rootView.findViewById(R.id.tool_bar);
        toolbar.setToolbarListener(this);
        scrollableHeader = (ScrollableHeaderLayout) rootView.findViewById(R.id.webview_container);
        searchBoxLayout = rootView.findViewById(R.id.search_box_layout);

        Bundle args = getArguments();
        int openedFrom = args.getInt("extra.from", -1);
        // Opener 6 hides the forward button.
        toolbar.setForwardVisible(openedFrom != 6);

        refreshNavButtons();

        // The slide animations exist only with their preference. hideToolbarAnimated and
        // showToolbarAnimated null-check them. showPinnedSearchBox starts slideTopInAnimation only
        // when pinnedSearchBoxEnabled, which is when it was loaded.
        if (bottomBarAnimated) {
            slideBottomInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_slide_bottom_in);
            slideBottomOutAnimation = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.anim_slide_bottom_out);

            setupAnimation(slideBottomInAnimation);
            setupAnimation(slideBottomOutAnimation);
        }

        if (pinnedSearchBoxEnabled) {
            slideTopInAnimation = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.anim_slide_top_in);

            setupAnimation(slideTopInAnimation);
        }

        scrollableHeader.setScrollHandler(this);
        scrollableHeader.setOnScrollChangedListener(this);

        // Without the pinned box, the header view is removed and the search box is inserted as the
        // first child of contentLayout. enterFullscreen and showKuaibaoToolbar later remove it
        // from there, and exitFullscreen and hideKuaibaoPage re-insert it at the same index.
        if (!pinnedSearchBoxEnabled) {
            scrollableHeader.setHeaderView(null);
            contentLayout.addView(searchBoxLayout, 0);
        }

        // With an auto-hiding toolbar no bottom space is reserved, so the clock's margin is
        // reduced by the toolbar height. For example, a 200 px margin and a 48 px toolbar give 152
        // px. Otherwise the content gets the toolbar margin and the clock keeps its full margin.
        if (bottomBarAnimated) {
            //set clock margin
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) alarmIcon.getLayoutParams();
            int originBottom = alarmIcon.getContext().getResources().getDimensionPixelOffset(R.dimen.alarm_margin_bottom);
            lp.bottomMargin = originBottom - getResources().getDimensionPixelSize(R.dimen.browser_toolbar_height);
            alarmIcon.setLayoutParams(lp);
        } else {
            //set clock margin
            setBottomMarginForToolbar(true);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) alarmIcon.getLayoutParams();
            int originBottom = alarmIcon.getContext().getResources().getDimensionPixelOffset(R.dimen.alarm_margin_bottom);
            lp.bottomMargin = originBottom;
            alarmIcon.setLayoutParams(lp);
        }

        //if intent requires opening clock popup
        openAlarmIfRequested();

        return rootView;
    }

    private void addSubscribeInterface() {
        // The object is reachable from page scripts under the name "as_app_subscriber".
        // bindWebViewCallbacks adds it again to each WebView it binds.
        mWebView.addJavascriptInterface(new SubscribeJavaScript(mWebView), "as_app_subscriber");
    }

    private void addNovelHistoryInterface() {
        mWebView.addJavascriptInterface(new NovelHistoryJavaScript(), "novel_history");
    }

    /**
     * Only acts when the toolbar is fixed. With an auto-hiding toolbar the content margin is left
     * as it is.
     */
    final void setBottomMarginForToolbar(boolean visible) {
        if (!bottomBarAnimated) {
            applyContentMargin(visible);
        }
    }

    /**
     * Sets the content's bottom margin to the toolbar height, or to 0. Unlike
     * setBottomMarginForToolbar it ignores the preference, which the detail-page paths rely on.
     */
    private void applyContentMargin(boolean visible) {
        if (visible) {
            RelativeLayout.LayoutParams lParam = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            lParam.bottomMargin = getResources().getDimensionPixelSize(R.dimen.browser_toolbar_height);
            contentLayout.setLayoutParams(lParam);
        } else {
            RelativeLayout.LayoutParams lParam = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            lParam.bottomMargin = 0;
            contentLayout.setLayoutParams(lParam);
        }
    }

    /**
     * Shows the clock icon only on purchase pages. The show event is reported only on the change
     * from INVISIBLE to VISIBLE, so reloading a page with the icon already shown is not counted
     * again.
     */
    final void updateClockVisibility(String currentPageUrl) {
        if (alarmIcon != null) {
            if (AlarmClockManager.isPurchaseUrl(currentPageUrl)) {
                if (alarmIcon.getVisibility() == View.INVISIBLE) {
                    alarmIcon.setVisibility(View.VISIBLE);
                    StatsReportHelper.onEvent(alarmIcon.getContext(), "Click_ClockShow");
                }
            } else {
                alarmIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Looks for a true OPEN_ALARM flag inside "extra.bundle_data". A missing bundle or key does
     * nothing.
     */
    private void openAlarmIfRequested() {
        Bundle args = getArguments();
        if (args != null) {
            Bundle extra = args.getBundle("extra.bundle_data");
            if (extra != null) {
                if (extra.containsKey(OPEN_ALARM)) {
                    if (extra.getBoolean(OPEN_ALARM, false)) {
                        // open the clock panel after a short delay
                        alarmIcon.postDelayed(new CheckAddedRunnable(this), 1000);
                    }
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Sets the web engine's night mode from the saved switch state. applyTheme repeats this on
        // every resume.
        UCSettings.setNightMode(SwitchState.isEnabled(getActivity()));
    }

    /**
     * Attaches every WebView-level hook to mWebView. onCreateView calls it for the first WebView,
     * and switchToWindow calls it for each newly shown one after unbindWebViewCallbacks has
     * released the old one. copyFrom receives the view's existing client before the fragment's
     * client replaces it.
     */
    private void bindWebViewCallbacks() {
        mWebView.setOnScrollChangedListener(this);
        webViewClient.copyFrom(mWebView.getWebViewClient());
        mWebView.setWebViewClient(webViewClient);
        mWebView.setDownloadListener(downloadListener);
        mWebView.setWebChromeClient(webChromeClient);

        mWebView.setOnLongClickListener(this);

        addSubscribeInterface();
        addNovelHistoryInterface();
        registerSearchHandler();
    }

    /**
     * Releases the current WebView. Its client becomes a new CommonWebViewClient built from the
     * fragment's one, the listeners are cleared, and a pending scriptRunnable is removed, so a
     * WebView left in the background no longer reports into this fragment.
     */
    private void unbindWebViewCallbacks() {
        mWebView.setOnScrollChangedListener(null);
        mWebView.setWebViewClient(new CommonWebViewClient(webViewClient));
        mWebView.setDownloadListener(null);
        mWebView.setWebChromeClient(null);
        mWebView.removeCallbacks(scriptRunnable);
    }

    /**
     * The router is cleared and then given the "search" route, each time bindWebViewCallbacks
     * runs.
     */
    private void registerSearchHandler() {
        WebApiRouter apiRouter = webViewClient.getUrlHandler();
        apiRouter.clear();
        apiRouter.register("search", new WebMessageHandler(this));
    }

    /**
     * Only opener 1 changes the back icon, which then follows canGoBack. Every call reads the
     * arguments, so they must be set.
     */
    final void refreshNavButtons() {
        Bundle args = getArguments();
        int openedFrom = args.getInt("extra.from", -1);
        if (openedFrom == 1) {
            toolbar.setBackIcon(mWebView.canGoBack());
        }
    }

    /**
     * fillAfter keeps an animation's end state until it is cleared. onAnimationEnd does the
     * clearing for the slide animations.
     */
    private void setupAnimation(Animation animation) {
        animation.setAnimationListener(this);
        animation.setFillAfter(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        taobaoLoginFilter = new LoginWhiteList();
        taobaoLogoutFilter = new WebLoginHolder();

        pinnedSearchBox = (RelativeLayout) view.findViewById(R.id.pinned_search_box_layout);
        pinnedSearchBox.findViewById(R.id.title_bar_more).setOnClickListener(this);
        pinnedDownloadNotify = pinnedSearchBox.findViewById(R.id.download_notify);

        View pinnedTopBar = pinnedSearchBox.findViewById(R.id.browser_top_layout);
        pinnedTopBar.setOnClickListener(this);

        pinnedEditText = (EditText) pinnedTopBar.findViewById(R.id.browser_top_edit_text);
        pinnedEditText.setOnClickListener(this);

        pinnedSpeechButton = pinnedTopBar.findViewById(R.id.browser_top_speech);
        pinnedSpeechButton.setOnClickListener(this);

        pinnedProgressBar = (AutoStepProgressBar) view.findViewById(R.id.pinned_progress_bar);
        pinnedShadow = view.findViewById(R.id.pinned_shadow);

        titleBarMoreView = searchBoxLayout.findViewById(R.id.title_bar_more);
        titleBarMoreView.setOnClickListener(this);

        downloadNotifyDot = searchBoxLayout.findViewById(R.id.download_notify);

        View topBar = searchBoxLayout.findViewById(R.id.browser_top_layout);
        topBar.setOnClickListener(this);

        editText = (EditText) topBar.findViewById(R.id.browser_top_edit_text);
        editText.setOnClickListener(this);

        speechButton = topBar.findViewById(R.id.browser_top_speech);
        speechButton.setOnClickListener(this);

        // Needs both download dots, which are looked up just above.
        refreshDownloadNotify();

        webViewFragment = (WebViewFragment) getChildFragmentManager().findFragmentById(R.id.frag_webview);

        progressBarView = view.findViewById(R.id.progress_bar);

        Bundle args = getArguments();
        // Any opener but 6 takes part in the window list. If the intent names a window and carries
        // a URL, that window takes over this WebView and id through updateWindowId, and windowId
        // drops to -1. removeWindow then tries to switch to the window at that index and, if it
        // does, updateArguments loads the intent's extras. Only when no switch happened is this
        // WebView added as a new window and its URL loaded.
        if (args.getInt("extra.from", -1) != 6) {
            boolean removedExisting = false;

            Intent intent = getActivity().getIntent();
            if (intent != null && intent.hasExtra("extra.win_index")) {
                int index = intent.getIntExtra("extra.win_index", -1);

                Bundle extras = intent.getExtras();
                if (extras != null && extras.containsKey("extra.url")) {
                    MultiWindowManager.getInstance().updateWindowId(index, mWebView, windowId);
                    windowId = -1;
                }

                removedExisting = removeWindow(index);
                if (removedExisting) {
                    updateArguments(extras);
                }
            }

            if (!removedExisting) {
                MultiWindowManager.getInstance().addWindow(windowId, mWebView, getArguments());
                loadCurrentUrl();
            }
            // The count is read after any addWindow, so it includes this window.
            toolbar.setMultiWindowCount(MultiWindowManager.getInstance().getWindowCount());
        } else {
            // Opener 6 keeps no window list and just loads its URL.
            loadCurrentUrl();
        }

        suggestView = new QuickSearchPanel(getActivity(), (ViewGroup) view.findViewById(R.id.suggest_container), this);

        // Runs after the arguments are final, because registerReceivers reads "extra.from".
        registerReceivers();

        // The slide-in plays only when the launching intent asked for it, as openWindow does with
        // a non-zero animation.
        if (getActivity().getIntent().hasExtra("extra.enter_anim")) {
            playEnterAnimation();
        }

        if (mWebView != null && !TextUtils.isEmpty(mWebView.getUrl())) {
            updateClockVisibility(mWebView.getUrl());
        }

        // Registers the two onEventMainThread handlers. onDestroyView unregisters them.
        EventBus.getDefault().register(this);
    }

    /**
     * Reads the switch state twice: once for the engine's night mode and once for the activity
     * theme. NightModeUtils then applies the theme to the whole view tree.
     */
    public void applyTheme() {
        UCSettings.setNightMode(SwitchState.isEnabled(getActivity()));
        getActivity().setTheme(SwitchState.isEnabled(getActivity()) ? R.style.NightTheme : R.style.DayTheme);
        NightModeUtils.applyTheme(rootView, getActivity().getTheme());
    }

    @Override
    public void onStart() {
        super.onStart();

        // Marks this fragment's window as the selected one each time the fragment starts.
        MultiWindowManager.getInstance().selectWindowById(windowId);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Push display is turned off each time the browser page resumes.
        PushSettings.getInstance().setPushEnabled(false);

        applyTheme();

        toolbar.onResume();
        StatusBarTint.getInstance().setColor(Color.BLACK);

        // Only on API 21, every resume after the first schedules a redraw of the root view 120 ms
        // later.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            if (firstResume) {
                firstResume = false;
            } else {
                getView().postInvalidateDelayed(120);
            }
        }

        //dismissAlarm if is still showing
        CommonDialog topDialog = CommonDialog.getTopDialog();
        // A top dialog flagged keep-alive is closed when the page resumes.
        if (topDialog != null && topDialog.getKeepAlive()) {
            topDialog.dismiss();
        }

        // The detail-page mode follows the current URL on every resume. It is entered for a detail
        // URL, and left if it was on and the URL is something else.
        if (UrlHelper.isDetailPageUrl(mWebView.getUrl())) {
            openKuaibaoPage(mWebView.getUrl());
        } else if (kuaibaoPageShowing) {
            hideKuaibaoPage();
        }
    }

    /**
     * normalizeUrl is non-null when the text is already a URL. That URL is then loaded as is and
     * the keyword cleared. Otherwise the text is kept as the keyword and SchemeRouter builds a
     * search URL for the given engine. Both cases edit the arguments in place, before
     * loadCurrentUrl reads them.
     */
    public void setSearchQuery(String text, String initialEngine) {
        // Determine whether the text is already a url
        String url = UrlUtils.normalizeUrl(text);

        Bundle arguments = getArguments();

        // Update keyword and url
        if (url != null) {
            arguments.putString("extra.keyword", null);
        } else {
            arguments.putString("extra.keyword", text);

            url = SchemeRouter.buildUrl(text, initialEngine);
        }
        arguments.putString("extra.url", url);

        loadCurrentUrl();
    }

    /**
     * Loads whatever "extra.url" the arguments hold, or "" when it is absent. It first copies the
     * keyword into both search boxes and adds tracking parameters, and it always loads into the
     * current window. Without arguments it does nothing.
     */
    public void loadCurrentUrl() {
        Bundle args = getArguments();
        if (args != null) {
            String url = args.getString("extra.url");
            if (url == null) {
                url = "";
            }

            String keyword = args.getString("extra.keyword");
            editText.setText(keyword);
            if (pinnedEditText != null) {
                pinnedEditText.setText(keyword);
            }

            url = appendTrackingParams(url, null);

            loadUrlInWindow(url, false);
        }
    }

    /**
     * Writes the keyword to the arguments and to both boxes. With updateArgs true it is also
     * stored in the current window's extras, so switching back restores it. switchToWindow passes
     * false because it has just copied those extras.
     */
    final void setKeywordText(String keyword, boolean updateArgs) {
        Bundle args = getArguments();
        args.putString("extra.keyword", keyword);
        editText.setText(keyword);
        if (pinnedEditText != null) {
            pinnedEditText.setText(keyword);
        }

        if (updateArgs) {
            MultiWindowManager mManager = MultiWindowManager.getInstance();
            WebTab window = mManager.findWindowById(windowId);
            if (window != null && window.extras != null) {
                window.extras.putString("extra.keyword", keyword);
            }
        }
    }

    /**
     * Only hosts that AppPrefs.isMyDomain accepts are changed. A "from" parameter is added when
     * missing. When the WebView extension is unavailable, the uc_param_str value is expanded by
     * CommonParams and inserted, with a trailing "&", in front of the key. Other hosts pass
     * through unchanged.
     */
    private String appendTrackingParams(String url, Uri parsed) {
        if (parsed == null && url != null) {
            parsed = Uri.parse(url);
        }

        if (parsed != null && AppPrefs.isMyDomain(getActivity(), parsed.getHost())) {
            if (parsed.getQueryParameter("from") == null) {
                url = StringUtils.appendQueryParam(url, "from", "alisearchapp");
            }

            if (!mWebView.isExtensionAvailable()) {
                String extraParams = parsed.getQueryParameter("uc_param_str");
                if (!TextUtils.isEmpty(extraParams)) {
                    StringBuilder sb = new StringBuilder(url);
                    extraParams = CommonParams.buildParamString(getActivity(), extraParams) + "&";

                    // The index is taken on the URL as already changed above, and it is the first
                    // occurrence of the key. For example, "?a=1&uc_param_str=xy" becomes "?a=1&"
                    // plus the built parameters, "&", then "uc_param_str=xy".
                    int index = url.indexOf("uc_param_str");
                    sb.insert(index, extraParams);

                    url = sb.toString();
                }
            }
        }

        Logger.debug("WebBrowserFragment", "Web Url: " + url);
        return url;
    }

    /**
     * Cancels any pending extract script first, so only the latest page's script can run. The
     * lookup key is host plus path; host "h" and path "/s" give "h/s". A matching extract script
     * is wrapped as a call on the escaped URL and posted 100 ms later. Without one, pages on the
     * app's own domain take their "q" query value, which may be null, as the keyword.
     */
    final void parseUrlScript(String url) {
        mWebView.removeCallbacks(scriptRunnable);
        if (url == null) {
            return;
        }

        Uri uri = Uri.parse(url);
        if (uri == null) {
            return;
        }

        String host = uri.getHost();
        String path = uri.getPath();
        String key = "" + (host == null ? "" : host) + (path == null ? "" : path);

        SearchEngineExtractManager engineMgr = SearchEngineExtractManager.getInstance(getActivity());
        String extractJs = engineMgr.findExtractJsForUrl(key);

        if (extractJs != null) {
            // The escaped URL becomes the only argument, placed between single quotes.
            scriptToRun = "(" + extractJs + ")('" + escapeJsString(url) + "');";
            mWebView.postDelayed(scriptRunnable, 100);
        } else if (AppPrefs.isMyDomain(getActivity(), uri.getHost())) {
            String keyword = uri.getQueryParameter("q");
            setKeywordText(keyword, true);
        }
    }

    /**
     * Letters, digits and a fixed set of URL punctuation are kept. Every other UTF-16 unit becomes
     * a backslash, a "u" and four hex digits, so quotes, backslashes and line breaks cannot end
     * the quoted string. For example, an apostrophe becomes backslash, u, 0027, and a space
     * becomes backslash, u, 0020.
     */
    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || ":/.-_?=&#+,;~!*@$".indexOf(c) >= 0) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * Request codes: above 199 goes to every child fragment, 102 answers a file chooser, and 100
     * (search suggest or speech) and 101 (window list) are handled only on RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode > 199) {
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        } else if (requestCode == 102) {
            // The single-Uri callback wins when both are set. On RESULT_OK without a data Uri, the
            // camera file is used. If that path is null, new File throws, the exception is logged
            // and null is delivered. Any non-OK result also delivers null.
            if (uploadCallback != null) {
                Uri result = null;
                try{
                    if (resultCode == Activity.RESULT_OK) {
                        result = data != null ? data.getData() : null;

                        if (result == null) {
                            result = Uri.fromFile(new File(cameraImagePath));
                        }
                    }
                } catch (Exception e) {
                    Logger.error("WebBrowserFragment", "Choose image failed", e);
                }

                // The callback is called once and then cleared, so a later result cannot reach it.
                uploadCallback.onReceiveValue(result);
                uploadCallback = null;
            } else if (uploadCallbackMulti != null){
                // The data string becomes a one-element array. Without data, or when the data
                // string is null, the camera file is used instead.
                Uri[] result = null;
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        result = null;
                        if (data != null) {
                            String dataString = data.getDataString();
                            result = dataString != null ? new Uri[]{ Uri.parse(dataString) } : null;
                        }

                        if (result == null) {
                            result = new Uri[]{ Uri.fromFile(new File(cameraImagePath)) };
                        }
                    }
                } catch (Exception e) {
                    Logger.error("WebBrowserFragment", "Choose image failed", e);
                }

                uploadCallbackMulti.onReceiveValue(result);
                uploadCallbackMulti = null;
            }
        } else if (resultCode == Activity.RESULT_OK) {
            // A keyword extra means the result was a query, and its search URL is built with the
            // "extra.by" engine. Otherwise the returned "extra.url" is used and the keyword
            // cleared.
            if (requestCode == 100) {
                String keyword = data.getStringExtra("extra.keyword");
                Bundle args = getArguments();

                if (data.hasExtra("extra.keyword")) {
                    String initialEngine = data.getStringExtra("extra.by");
                    args.putString("extra.url", SchemeRouter.buildUrl(keyword, initialEngine));
                    args.putString("extra.keyword", keyword);
                } else {
                    args.putString("extra.url", data.getStringExtra("extra.url"));
                    args.putString("extra.keyword", null);
                }

                loadCurrentUrl();
            } else if (requestCode == 101 && data != null) {
                int index = data.getIntExtra("extra.win_index", -1);

                String keyword = data.getStringExtra("extra.keyword");
                String initialEngine = data.getStringExtra("extra.by");
                removeWindow(index);

                MultiWindowManager.getInstance().openWindow(keyword, getActivity(), 3, initialEngine);
            }
        }
    }

    /**
     * Called with each new launch intent. Popups close first. An intent naming a window switches
     * to it and takes its extras; any other intent opens a new window from its extras.
     */
    public void handleNewIntent(Intent intent) {
        dismissPopup();

        if (intent.hasExtra("extra.win_index")) {
            int index = intent.getIntExtra("extra.win_index", -1);
            removeWindow(index);
            updateArguments(intent.getExtras());
        } else {
            openBundle(intent.getExtras());
        }
    }

    /**
     * With no arguments yet, the bundle becomes the arguments and nothing loads. With a URL in the
     * bundle, the arguments are replaced by it and loaded. A bundle without a URL is ignored,
     * keyword included.
     */
    public void updateArguments(Bundle bundle) {
        if (bundle != null) {
            boolean hasExtras = true;

            Bundle args = getArguments();
            if (args == null) {
                setArguments(bundle);
            } else if (bundle.containsKey("extra.url")) {
                args.clear();
                args.putAll(bundle);

                loadCurrentUrl();
            } else {
                hasExtras = false;
            }

            if (hasExtras) {
                // set search text
                String keyword = bundle.getString("extra.keyword");
                setKeywordText(keyword, true);
            }
        }
    }

    /**
     * Switches to the window at position closeId and makes that position current. Returns false
     * when no window is there or it is already shown, and then nothing changes.
     */
    public boolean removeWindow(int closeId) {
        WebTab nextWindow = MultiWindowManager.getInstance().getWindowAt(closeId);
        if (switchToWindow(nextWindow)) {
            MultiWindowManager.getInstance().setCurrentIndex(closeId);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Opens a new window for the bundle. The old page is captured unless loadUrlInWindow just did
     * it, and a new WebView is created, registered under its hash code and switched to. On success
     * the pinned box is hidden, the header goes to offset 0, and loadCurrentUrl reads the
     * arguments that switchToWindow copied from the new window.
     */
    public void openBundle(Bundle bundle) {
        if (snapshotTaken) {
            snapshotTaken = false;
        } else {
            if (needsSnapshot) {
                captureCurrentWindow(false);
            }
        }

        CommonWebView newWebView = WebkitUtils.createWebView(getActivity());
        WebTab newWindow = MultiWindowManager.getInstance().addWindow(
                newWebView.hashCode(),
                newWebView,
                bundle);

        if (switchToWindow(newWindow)) {
            hidePinnedSearchBox();
            scrollableHeader.scrollToOffset(0);
            loadCurrentUrl();
        }
    }

    public void dismissPopup() {
        // Nothing is closed until the suggest panel exists.
        if (suggestView != null) {
            suggestView.cancel();

            dismissMenuPopup();
            dismissAlarmPopup();
        }
    }

    /**
     * The popup is created once and reused for later openings.
     */
    final void showAlarmPopup() {
        if (alarmPopup == null) {
            alarmPopup = new AlarmPopupWindow(getActivity());
        }

        alarmPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    private boolean dismissAlarmPopup() {
        if (alarmPopup != null && alarmPopup.isShowing()) {
            alarmPopup.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Returns false for null or the window already shown. The old window's keyword is saved under
     * the old windowId before the id changes. Callbacks are unbound from the old WebView before
     * mWebView is replaced and bound to the new one after. The old WebView is destroyed only when
     * no window entry holds it.
     */
    boolean switchToWindow(WebTab newWindow) {
        if (newWindow == null || newWindow.id == windowId) {
            return false;
        }

        Bundle args = getArguments();

        MultiWindowManager mManager = MultiWindowManager.getInstance();

        // update current window
        WebTab currentWindow = mManager.findWindowById(windowId);
        if (currentWindow != null && currentWindow.extras != null) {
            currentWindow.extras.putString("extra.keyword", args.getString("extra.keyword"));
        }

        // update new window
        windowId = newWindow.id;
        if (mWebView != newWindow.webView) {
            unbindWebViewCallbacks();

            webViewFragment.setWebView(newWindow.webView);

            if (currentWindow == null) {
                mWebView.destroy();
            }

            mWebView = newWindow.webView;
            needsSnapshot = true;

            bindWebViewCallbacks();
        }

        // clear comes before putAll, so no key from the previous window survives.
        args.clear();
        args.putAll(newWindow.extras);
        setKeywordText(newWindow.extras.getString("extra.keyword"), false);

        // refresh nav buttons
        toolbar.setForwardEnabled(mWebView.canGoForward());
        refreshNavButtons();

        return true;
    }

    /**
     * Leaves for the home screen. Receivers are unregistered first, then the current page and any
     * attached background WebView are captured, and the attached view is detached. The slide-out
     * is used only when the activity implements FragmentLifecycleListener.
     */
    public void returnHome() {
        StatsReportHelper.onEvent(getActivity(), "Click_Menu_ToHome");

        unregisterReceivers();
        if (needsSnapshot) {
            captureCurrentWindow(false);
        }
        captureOtherWindow(false);

        webViewFragment.setAttachedWebView(null);

        if (getActivity() instanceof FragmentLifecycleListener) {
            playExitAnimation();
        } else {
            Bundle options = new Bundle();
            options.putBoolean("extra.enable_multi_window_anim", true);
            ActivityNavigator.startMainActivity(getActivity(), options,
                    "anim_hold", "anim_slide_top_out");
        }
    }

    /**
     * Slides the page in from one screen height above, over 300 ms. animatingPage blocks goBack
     * meanwhile.
     */
    private void playEnterAnimation() {
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        com.nineoldandroids.animation.ValueAnimator translateAnimator = com.nineoldandroids.animation.ValueAnimator.ofInt(-screenHeight, 0);
        translateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimator.setDuration(300);
        translateAnimator.addUpdateListener(new TranslationYUpdater(this));
        translateAnimator.addListener(new WebBrowserAnimatorListener(this));

        animatingPage = true;
        translateAnimator.start();
    }

    /**
     * Slides the page up by the root's own height. The listener gets the activity cast to
     * FragmentLifecycleListener, which returnHome checks before calling this.
     */
    private void playExitAnimation() {
        int translationY = rootView.getHeight();

        com.nineoldandroids.animation.ValueAnimator translateAnimator = com.nineoldandroids.animation.ValueAnimator.ofInt(0, -translationY);
        translateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimator.setDuration(300);
        translateAnimator
                .addUpdateListener(new TranslationYAnimatorUpdater(this));
        FragmentLifecycleListener lifecycleActivity = (FragmentLifecycleListener) getActivity();
        translateAnimator
                .addListener(new AnimatorCallbackListener(this, lifecycleActivity));

        animatingPage = true;
        translateAnimator.start();
    }

    /**
     * The inline and pinned search boxes use the same view ids, so one branch serves both.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.search_box_et) {
            openSearchSuggest(1);
            StatsReportHelper.onEventWithLabel(v.getContext(), "View_Sug", "浏览页搜索框进入");
        } else if (viewId == R.id.title_bar_more) {
            // The second argument true selects the toolbar-style menu, placed at the top right.
            setViewVisible(v.findViewById(R.id.title_bar_more_icon), true);
        } else if (viewId == R.id.browser_top_layout || viewId == R.id.browser_top_edit_text) {
            onQuerySubmit(getText(), false);
        } else if (viewId == R.id.browser_top_speech) {
            startVoiceSearch();
        } else if (viewId == R.id.landscape_btn) {
            exitFullscreen();
            StatsReportHelper.onEventWithLabel(v.getContext(), "Click_Portrait", "点击竖屏按钮");
        } else if (viewId == R.id.alarm_icon) {
            showAlarmPopup();
            StatsReportHelper.onEventWithLabel(v.getContext(), "View_ClockSet", "闹钟设置面板展现");
        }
    }

    @Override
    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    /**
     * Opener 6 has its own activity and goes straight back to the main screen. Other openers go
     * through returnHome, with its snapshots and slide.
     */
    @Override
    public void dismissAlarm() {
        if (getFromType() != 6) {
            returnHome();
        } else {
            StatsReportHelper.onEvent(getActivity(), "Click_Menu_ToHome");
            ActivityNavigator.backToMain(getActivity());
        }
    }

    /**
     * Opens the window list with request 101. Thumbnails are written to files synchronously before
     * the list starts. The current page is written when stale or still loading, and the attached
     * background WebView when it is not the current one.
     */
    @Override
    public void onVoiceSearch() {
        if (needsSnapshot || mWebView.isLoading()) {
            captureCurrentWindow(true);
        }
        if (!mWebView.equals(webViewFragment.getAttachedWebView())) {
            captureOtherWindow(true);
            webViewFragment.setAttachedWebView(null);
        }

        Intent intent = CommonFragmentActivity.createIntent(getActivity(),
                null, MultiWindowFragment.class);
        intent.putExtra("extra.disable_anim", true);

        startActivityForResult(intent, 101);

        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * 获取搜索框的文本
     */
    @Override
    public String getText() {
        return editText.getText() == null ? "" : editText.getText().toString().trim();
    }

    @Override
    public void onCameraSearch() {
        showToolbarOnScroll();
    }

    /**
     * The float flag is raised to 1 only when it is still 0. The page then scales out while the
     * suggest panel shows.
     */
    private void startQuickSearch() {
        if (SpeechPreferences.getInstance().getTextFloatFlag() == 0) {
            SpeechPreferences.getInstance().putInt("need show float by text", 1).save();
        }
        contentContainerView.startAnimation(scaleOutAnimation);
        StatsReportHelper.onEvent(getActivity(), "Click_Page_QuickSearch");

        suggestView.show();
        StatsReportHelper.onEventWithLabel(AppState.getAppContext(), "View_Sug", "快捷搜索入口进入");
    }

    /**
     * 加载动画
     */
    private void loadAnimations() {
        // The scale-in animation is cleared by its own listener when it ends.
        scaleInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.webview_scale_in);
        scaleInAnimation.setAnimationListener(new ClearAnimationListener(this));
        scaleOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.webview_scale_out);
    }

    private View getCapturedView() {
        return pickCaptureView(mWebView);
    }

    /**
     * A visible error view replaces the WebView as the capture source, so a thumbnail shows the
     * error page the user sees.
     */
    private View pickCaptureView(CommonWebView webView) {
        return webView.getErrorView() != null && webView.getErrorView().getVisibility() == View.VISIBLE ? webView.getErrorView() : webView;
    }

    /**
     * The drawing cache is enabled only around the capture. A null thumbnail is returned when the
     * cache gives no bitmap.
     */
    public Bitmap captureThumbnail() {
        View targetView = getCapturedView();
        targetView.setDrawingCacheEnabled(true);

        Bitmap bitmap = createThumbnail(targetView);
        targetView.setDrawingCacheEnabled(false);
        return bitmap == null ? null : bitmap;
    }

    /**
     * The 540x720 target is divided by computeSampleSize. A 1080x1920 view gives 2, hence 270x360.
     * In ThumbnailUtils its aspect ratio of 0.5625 is below 0.75, so it is scaled by 0.25 to
     * 270x480 and the top 270x360 is kept.
     */
    public Bitmap createThumbnail(View targetView) {
        Bitmap source = targetView.getDrawingCache();
        int thumborWidth = 540, thumborHeight = 720;

        int scaleSize = computeSampleSize(targetView);
        thumborWidth /= scaleSize;
        thumborHeight /= scaleSize;

        Bitmap bitmap = ThumbnailUtils.extractThumbnail(source, thumborWidth,
                thumborHeight, 0);
        return bitmap;
    }

    /**
     * Returns 1 unless the view is wider than 720 or taller than 540, and otherwise the smaller of
     * the two rounded ratios. For 1080x1920, round(1.5)=2 and round(3.56)=4, giving 2.
     */
    private int computeSampleSize(View targetView) {
        int scaleSize = 1;

        int w = targetView.getWidth(), h = targetView.getHeight();
        int targetWidth = 720, targetHeight = 540;

        if (w > targetWidth || h > targetHeight) {
            final int widthRatio = Math.round((float) w / targetWidth);
            final int heightRatio = Math.round((float) h / targetHeight);

            scaleSize = widthRatio < heightRatio ? widthRatio : heightRatio;
        }

        return scaleSize;
    }

    /**
     * Clears needsSnapshot first. When the drawing cache is null, ImageOptionsFactory.captureView
     * draws the view instead. With useDbCache true the thumbnail is written to the window file
     * now; otherwise it is handed to a ShowBitmapRunnable on the UI executor.
     */
    final void captureCurrentWindow(boolean useDbCache) {
        needsSnapshot = false;

        View targetView = getCapturedView();
        targetView.setDrawingCacheEnabled(true);

        Bitmap source = targetView.getDrawingCache();
        if (source == null) {
            source = ImageOptionsFactory.captureView(targetView);
        }

        int targetWidth = getResources()
                .getDimensionPixelSize(R.dimen.multi_window_width);
        int targetHeight = getResources()
                .getDimensionPixelSize(R.dimen.multi_window_height);
        Bitmap bitmap = ThumbnailUtils.extractThumbnail(source,
                targetWidth, targetHeight, 0);
        targetView.setDrawingCacheEnabled(false);

        if (bitmap != null) {
            if (useDbCache) {
                saveThumbnail(bitmap, windowId);
            } else {
                // Copied now, because switchToWindow may change the field before the posted
                // runnable runs.
                int windowId = this.windowId;
                ThreadPoolManager.getInstance().executeUi(new ShowBitmapRunnable(this, bitmap, windowId));
            }
        }
    }

    /**
     * Captures the WebView attached to webViewFragment under its hash code, the same id
     * openInBackgroundWindow registers it with. Nothing happens when no WebView is attached.
     */
    private void captureOtherWindow(boolean useDbCache) {
        int targetWidth = getResources().getDimensionPixelSize(R.dimen.multi_window_width);
        int targetHeight = getResources().getDimensionPixelSize(R.dimen.multi_window_height);

        CommonWebView webView = webViewFragment.getAttachedWebView();
        if (webView != null) {
            View targetView = pickCaptureView(webView);
            targetView.setDrawingCacheEnabled(true);

            Bitmap source = targetView.getDrawingCache();
            if (source == null) {
                source = ImageOptionsFactory.captureView(targetView);
            }

            Bitmap bitmap = ThumbnailUtils.extractThumbnail(source, targetWidth, targetHeight,
                    0);
            targetView.setDrawingCacheEnabled(false);

            if (bitmap != null) {
                if (useDbCache) {
                    saveThumbnail(bitmap, webView.hashCode());
                } else {
                    ThreadPoolManager.getInstance().executeUi(new ShowViewCaptureRunnable(this, bitmap, webView));
                }
            }
        }
    }

    /**
     * Writes at quality 80, then recycles the bitmap, so callers must not use it afterwards. The
     * file's URI is removed from the image loader's memory cache, so the next load reads the new
     * file.
     */
    void saveThumbnail(Bitmap bitmap, int index) {
        File targetFile = MultiWindowManager.getInstance().getWindowFile(index);
        FileUtils.saveBitmap(bitmap, targetFile, 80);
        bitmap.recycle();

        Uri uri = Uri.fromFile(targetFile);
        if (uri != null) {
            com.nostra13.universalimageloader.utils.MemoryCacheUtils.removeFromCache(uri.toString(),
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().getMemoryCache());
        }
    }

    /**
     * A scaled capture of the page is sent along with the intent. Any failure is printed and the
     * screen still opens. The keyword is passed only when non-empty, and the answer returns as
     * request 100.
     */
    void openSearchSuggest(int openedFrom) {
        Intent intent = new Intent(getActivity(), SearchSuggestActivity.class);
        String keyword = editText.getText().toString();

        try {
            Bitmap newBitmap =
                    BitmapUtils.captureScaled(8.0F, 10,
                            getCapturedView(), getActivity(),
                            getResources().getColor(R.color.common_10_percent_transparent));
            intent.putExtra("extra_capture", newBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(keyword)) {
            intent.putExtra("extra.keyword", keyword);
        }

        intent.putExtra("extra.from", openedFrom);
        startActivityForResult(intent, 100);
        getActivity().overridePendingTransition(0, 0);
    }

    @Override
    public void goBack() {
        // Ignored while the enter or exit slide runs. With history the WebView goes back. Without
        // history: opener 3 closes only this window while others remain, opener 10 does so unless
        // it is at index 0, opener 6 closes the page, and every other case closes both the window
        // and the page.
        if (!animatingPage) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                Bundle args = getArguments();
                int openedFrom = args.getInt("extra.from", -1);

                if (openedFrom == 3 && MultiWindowManager.getInstance().getWindowCount() > 1) {
                    MultiWindowManager.getInstance().closeWindowById(windowId);
                } else if (openedFrom == 10 && MultiWindowManager.getInstance().getCurrentIndex() > 0) {
                    MultiWindowManager.getInstance().closeWindowById(windowId);
                } else if (openedFrom == 6) {
                    unregisterReceivers();
                    close();
                } else {
                    unregisterReceivers();

                    MultiWindowManager.getInstance().closeWindowById(windowId);
                    close();
                }
            }
        }
    }

    @Override
    public void goForward() {
        mWebView.goForward();
    }

    /**
     * Acts only with the pinned box enabled and outside fullscreen and detail-page mode. Y is set
     * to 0 so the box shows fully, and scrollable adds the slide-in.
     */
    final void showPinnedSearchBox(boolean scrollable) {
        if (pinnedSearchBoxEnabled &&
                !scrollableHeader.getIsFullscreen() &&
                !kuaibaoPageShowing) {
            Logger.debug("WebBrowserFragment", "showPinnedSearchBox");
            pinnedSearchBox.clearAnimation();
            pinnedSearchBox.setVisibility(View.VISIBLE);
            ViewHelper.setY(pinnedSearchBox, 0.0F);

            if (scrollable) {
                pinnedSearchBox.startAnimation(slideTopInAnimation);
            }
        }
    }

    private void hideToolbarAnimated() {
        // Both slide animations are null unless bottomBarAnimated, so these calls do nothing then.
        if (slideBottomOutAnimation != null) {
            toolbar.clearAnimation();
            toolbar.startAnimation(slideBottomOutAnimation);
        }
    }

    private void showToolbarAnimated() {
        if (slideBottomInAnimation != null) {
            toolbar.clearAnimation();
            toolbar.startAnimation(slideBottomInAnimation);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * After slide-out the toolbar becomes GONE, and its animation is cleared unless a slide-in has
     * already replaced it, so that slide-in keeps running. After slide-in the toolbar shows unless
     * a video is fullscreen.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == slideBottomOutAnimation) {
            toolbar.setVisibility(View.GONE);

            if (toolbar.getAnimation() == null ||
                    toolbar.getAnimation() != slideBottomInAnimation) {
                toolbar.clearAnimation();
            }
        } else if (animation == slideBottomInAnimation) {
            if (scrollableHeader != null && !scrollableHeader.getIsVideoFullscreen()
                    ) {
                toolbar.setVisibility(View.VISIBLE);
            }
            toolbar.clearAnimation();
        } else if (animation == slideTopInAnimation) {
            pinnedSearchBox.clearAnimation();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    public void refresh() {
        mWebView.refresh();
    }

    public void enterLandscape() {
        // isAdded guards against a detached fragment with no activity. The orientation is
        // requested only when it differs, then the window goes fullscreen and the status bar is
        // hidden.
        if (isAdded()) {
            if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            StatusBarTint.getInstance().setStatusBarVisible(false);
        }
    }

    public void exitLandscape() {
        // Reverses enterLandscape: portrait is requested only when different, and the fullscreen
        // flag and status bar come back.
        if (isAdded()) {
            if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            StatusBarTint.getInstance().setStatusBarVisible(true);
        }
    }

    /**
     * Hides both toolbars and the search box (the pinned box is hidden, the inline box removed),
     * drops the toolbar margin, hides loading, goes landscape and starts listening for rotation.
     * exitFullscreen undoes each step.
     */
    public void enterFullscreen() {
        if (isAdded()) {
            toolbar.setVisibility(View.GONE);
            if (kuaibaoToolbar != null) {
                kuaibaoToolbar.setVisibility(View.GONE);
            }
            scrollableHeader.setFullscreen(true);

            if (pinnedSearchBoxEnabled) {
                hidePinnedSearchBox();
                scrollableHeader.setHeaderViewVisible(false);
            } else {
                contentLayout.removeView(searchBoxLayout);
            }

            setBottomMarginForToolbar(false);

            webViewFragment.setLoadingVisible(false);

            enterLandscape();

            landscapeButton.setVisibility(View.VISIBLE);

            OrientationManager.getInstance(getActivity()).addListener(orientationListener);
        }
    }

    /**
     * Acts only when the page is fullscreen, so handleUrlOverride, onClick and the detail-page
     * path can call it at any time. The inline box is re-added only when detached, since addView
     * on a view that still has a parent throws.
     */
    public void exitFullscreen() {
        if (isAdded())  {
            if (scrollableHeader != null && scrollableHeader.getIsFullscreen()) {
                toolbar.setVisibility(View.VISIBLE);
                scrollableHeader.setFullscreen(false);

                if (pinnedSearchBoxEnabled) {
                    showPinnedSearchBox(false);
                    scrollableHeader.setHeaderViewVisible(true);
                } else if (searchBoxLayout.getParent() == null) {
                    contentLayout.addView(searchBoxLayout, 0);
                }

                setBottomMarginForToolbar(true);

                webViewFragment.setLoadingVisible(true);

                exitLandscape();

                landscapeButton.setVisibility(View.GONE);

                OrientationManager.getInstance(getActivity())
                        .removeListener(orientationListener);
            }
        }
    }

    /**
     * Any scroll marks the thumbnail stale. t and oldt are vertical offsets, so a positive diff
     * means scrolling toward the end of the content.
     */
    @Override
    public void onOverScroll(View target, int l, int t, int oldl, int oldt) {
        needsSnapshot = true;
        int diff = t - oldt;

        if (scrollableHeader != null && scrollableHeader.getIsFullscreen()) {
            // Fullscreen uses offsets below 5 px as a dead zone. Within 50 px of the bottom, or
            // when scrolling up or standing still, the landscape button shows; scrolling down
            // hides it.
            if (Math.abs(oldt) < 5) {
                return;
            }
            // Content height times scale is the content's full height in pixels. Subtracting the
            // view height gives the largest scroll offset.
            int scrollTop = (int) Math.floor(mWebView.getContentHeight() * mWebView.getScale());
            int bottom = scrollTop - mWebView.getHeight();

            if (bottom - t < 50) {
                landscapeButton.setVisibility(View.VISIBLE);
            } else {
                if (diff <= 0) {
                    landscapeButton.setVisibility(View.VISIBLE);
                } else {
                    landscapeButton.setVisibility(View.GONE);
                }
            }
        } else {
            boolean consumed = false;
            // While idle, and with the header beyond its sticky point, the pinned box follows the
            // scroll by up to its own height. Scrolling down moves it up by at most its visible
            // part, and scrolling up brings it back by at most its hidden part. For height 120 and
            // Y -100, diff 50 moves it 20 to -120, and diff -30 moves it to -70.
            if (pinnedSearchBoxEnabled &&
                pinnedSearchBox.getVisibility() == View.VISIBLE &&
                pinnedSearchBox.getAnimation() == null &&
                scrollableHeader.getIndicator().isBeyondSticky()) {
                int offset = (int) ViewHelper.getY(pinnedSearchBox);
                int offsetMax = pinnedSearchBox.getHeight();

                int offsetDiff = 0;
                if (diff > 0) {
                    offsetDiff = -Math.min(diff, Math.abs(offsetMax + offset));
                } else if (offset < 0) {
                    offsetDiff = Math.min(Math.abs(diff), -offset);
                }

                if (offsetDiff != 0) {
                    consumed = true;

                    // A running snap animation keeps control of the position. Otherwise any
                    // finished animator is dropped and Y is set directly.
                    if (!isMarginAnimating()) {
                        cancelMarginAnimation();
                        ViewHelper.setY(pinnedSearchBox, offset + offsetDiff);
                    }
                }
            }

            // Example: 3000 px of content, a 1000 px view and a 100 px toolbar. At t 1950 the
            // remaining 50 px is within the toolbar height, so the page counts as near the bottom
            // and the toolbar stays. Higher up, an auto-hiding toolbar hides. From t 1990 (mW) the
            // pinned box is shown.
            if (diff >= 0) {
                int scroll = (int) Math.floor(mWebView.getContentHeight() * mWebView.getScale());
                int h = toolbar.getHeight();
                int mW = scroll - mWebView.getHeight() - 10;

                if (scroll - mWebView.getHeight() - t <= h) {
                    nearPageBottom = true;
                } else {
                    nearPageBottom = false;

                    if (bottomBarAnimated) {
                        hideToolbarOnScroll();
                    }
                }

                if (pinnedSearchBoxEnabled && t >= mW) {
                    showPinnedOnScroll();
                }
            } else if (-diff >= 0) {
                if (scrollableHeader != null && pinnedSearchBoxEnabled) {
                    // With the web content at its top and the header not being dragged, the header
                    // is reopened by ten times the scroll step, capped at 0. For example, diff -6
                    // from offset -200 gives -140.
                    if (mWebView.getCoreView().getScrollY() <= 0
                            && !scrollableHeader.getIndicator().isDragging()) {
                        if (target == mWebView) {
                            int toOffset = Math.min(
                                    (int) (-diff * 10.0F + scrollableHeader.getIndicator().getCurrentOffset()), 0);

                            Logger.debug("WebBrowserFragment", "continue webview srcoll: " + toOffset + " diff: " + diff);
                            scrollableHeader.smoothScrollToOffset(toOffset);
                        }
                    } else if (!consumed &&
                            scrollableHeader.getIndicator().isBeyondSticky() &&
                            scrollableHeader.getIndicator().isDragging() &&
                            pinnedSearchBox.getVisibility() != View.VISIBLE &&
                            pinnedSearchBox.getAnimation() == null) {
                        // Reached only while the header is dragged beyond sticky, the box is
                        // hidden and idle, and the first part above did not move it.
                        showPinnedSearchBox(true);
                    }
                }

                // Upward scrolling shows the auto-hiding toolbar unless the offset is already at
                // the largest scroll offset.
                if (bottomBarAnimated &&
                        t < (int) Math.floor(mWebView.getContentHeight() * mWebView.getScale()) - mWebView.getHeight()) {
                    showToolbarOnScroll();
                }
            }
        }
    }

    /**
     * Hides only a visible toolbar that is not animating. With the pinned box enabled, it hides
     * only while the header is being dragged.
     */
    private void hideToolbarOnScroll() {
        if (toolbar.getVisibility() == View.VISIBLE &&
                ((scrollableHeader != null &&
                        scrollableHeader.getIndicator().isDragging()) || !pinnedSearchBoxEnabled)) {
            if (toolbar.getAnimation() == null) {
                hideToolbarAnimated();
            }
        }
    }

    /**
     * Not in fullscreen or detail-page mode, and not while another toolbar animation runs.
     */
    private void showToolbarOnScroll() {
        if (toolbar.getVisibility() != View.VISIBLE
                && toolbar.getAnimation() == null && !scrollableHeader.getIsFullscreen()
                 && !kuaibaoPageShowing) {
            showToolbarAnimated();
        }
    }

    /**
     * Slides the pinned box in only once the header is fully collapsed and the box is hidden and
     * idle.
     */
    private void showPinnedOnScroll() {
        if (scrollableHeader != null &&
                pinnedSearchBox != null &&
                scrollableHeader.getIndicator().isFullyCollapsed() &&
                pinnedSearchBox.getVisibility() != View.VISIBLE &&
                pinnedSearchBox.getAnimation() == null) {
            showPinnedSearchBox(true);
        }
    }

    @Override
    public void onChildScrolled(View target, int deltaX, int deltaY, boolean clamped, boolean vertical) {
        // For scrolls of the header with a negative deltaY while the web content is scrolled down,
        // the auto-hiding toolbar hides. For WebView scrolls with a positive deltaY, the pinned
        // box may appear.
        if (target == scrollableHeader) {
            Logger.debug("WebBrowserFragment", "deltaY: " + deltaY + "clampedY: " + vertical);
            if (bottomBarAnimated && vertical && -deltaY > 0 && mWebView.getCoreView().getScrollY() > 0) {
                hideToolbarOnScroll();
            }
        } else if (target == mWebView && pinnedSearchBoxEnabled) {
            if (vertical && deltaY > 0 && mWebView.getCoreView().getScrollY() > 0) {
                showPinnedOnScroll();
            }
        }
    }

    @Override
    public void onQuerySubmit(String text, boolean popupMenu) {
        // Both arguments are ignored; the suggest screen always opens with opener 1.
        openSearchSuggest(1);
    }

    /**
     * The local add and remove broadcasts of the window list are received only for openers other
     * than 6. The download complete and notify broadcasts always go to the activity-level
     * receiver.
     */
    private void registerReceivers() {
        if (!receiversRegistered) {
            receiversRegistered = true;

            int openedFrom = getArguments().getInt("extra.from", -1);
            if (openedFrom != 6) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("MultiWindow.action.ADDED");
                filter.addAction("MultiWindow.action.REMOVED");
                LocalBroadcastManager.getInstance(getActivity()).registerReceiver(multiWindowReceiver, filter);
            }

            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.DOWNLOAD_COMPLETE");
            filter.addAction("com.uc.action.DOWNLOAD_NOTIFY");

            getActivity().registerReceiver(downloadReceiver, filter);
        }
    }

    /**
     * Unregisters both receivers through the same managers they were registered with.
     */
    final void unregisterReceivers() {
        if (receiversRegistered) {
            receiversRegistered = false;

            LocalBroadcastManager localCast = LocalBroadcastManager.getInstance(getActivity());
            localCast.unregisterReceiver(multiWindowReceiver);

            getActivity().unregisterReceiver(downloadReceiver);
        }
    }

    /**
     * Back is always consumed. In order: the clock popup, speech, the suggest panel, fullscreen
     * video, page fullscreen, and last goBack. Only the first matching step runs.
     */
    @Override
    public boolean handleBackPress() {
        // If clock popup is showing, dismiss it and return
        if (dismissAlarmPopup()) {
            return true;
        }

        if (toolbar.consumeSpeechBack()) {
            return true;
        }

        if (suggestView.cancel()) {
            StatsReportHelper.onEventWithLabel(getActivity(), "Click_Sug_Back",
                    "点击物理返回按钮");
        } else if (scrollableHeader != null && scrollableHeader.getIsVideoFullscreen()) {
            // if videoplayer is running, close the video player
            webChromeClient.onHideCustomView();
        } else if (scrollableHeader != null && scrollableHeader.getIsFullscreen()) {
            // exit fullscreen mode if already
            exitFullscreen();
        } else {
            goBack();
        }
        return true;
    }

    /**
     * Listeners, receivers and animators are released first. If the window is still in the list,
     * its page is captured when stale and the WebView unbound but not destroyed. Otherwise the
     * pending script is removed, and the background WebView is captured and detached.
     */
    @Override
    public void onDestroyView() {
        if (kuaibaoToolbar != null) {
            kuaibaoToolbar.destroy();
            kuaibaoToolbar = null;
        }
        OrientationManager.getInstance(getActivity()).removeListener(orientationListener);
        orientationListener = null;
        // remove event bus listener
        EventBus.getDefault().unregister(this);

        unregisterReceivers();
        cancelMarginAnimation();

        if (scrollAnimator != null) {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }

        // keep the WebView alive while its window is still open
        if (MultiWindowManager.getInstance().hasWindow(windowId)) {
            if (needsSnapshot) {
                captureCurrentWindow(false);
            }

            unbindWebViewCallbacks();
            webViewFragment.setDestroyWebView(false);
        } else {
            mWebView.removeCallbacks(scriptRunnable);

            captureOtherWindow(false);
            webViewFragment.setAttachedWebView(null);
        }

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Passes the application context back to WebkitUtils.setupContext, undoing onCreate's
        // activity context.
        WebkitUtils.setupContext(AppState.getAppContext());

        toolbar.onDestroy();
        suggestView.destroy();
        setHeaderView(null);

        // A download whose animation never finished is started silently here, with downloadState
        // as the channel id.
        if (pendingDownload != null) {
            startDownload(pendingDownload.url, pendingDownload.userAgent,
                    pendingDownload.contentDisposition, pendingDownload.mimeType,
                    pendingDownload.contentLength, pendingDownload.downloadState, false);
            pendingDownload = null;
        }

        super.onDestroy();
    }

    /**
     * With either auto-hide preference the second header slot is used, otherwise the main one.
     */
    private void setHeaderView(View view) {
        if (pinnedSearchBoxEnabled || bottomBarAnimated) {
            scrollableHeader.setSecondHeaderView(view);
        } else {
            scrollableHeader.setHeaderView(view);
        }
    }

    /**
     * The header intercepts scrolls only with the pinned box enabled while the web content is away
     * from its top.
     */
    @Override
    public boolean onInterceptCheck(ScrollableHeaderLayout headerLayout, View target, View first, View second) {
        return pinnedSearchBoxEnabled && mWebView.getCoreView().getScrollY() != 0;
    }

    @Override
    public void onStateUpdate(int scrollOffset, boolean fullyExpanded, HeaderScrollState state) {
        // With an auto-hiding toolbar, a positive header offset shows the toolbar and a negative
        // one hides it. Zero does nothing.
        if (scrollOffset > 0) {
            if (bottomBarAnimated) {
                showToolbarOnScroll();
            }
        } else if (-scrollOffset > 0) {
            if (bottomBarAnimated) {
                hideToolbarOnScroll();
            }
        }
    }

    @Override
    public void onHeaderAttach(ScrollableHeaderLayout headerLayout) {
    }

    @Override
    public void onHeaderMoveStart(ScrollableHeaderLayout headerLayout) {
        // Any header movement hides the pinned box.
        hidePinnedSearchBox();
    }

    @Override
    public void onHeaderMoveEnd(ScrollableHeaderLayout headerLayout) {
        hidePinnedSearchBox();
    }

    /**
     * Cancels and drops the snap animator, so a later one starts fresh.
     */
    private void cancelMarginAnimation() {
        if (marginAnimator != null) {
            Logger.debug("WebBrowserFragment", "cancel margin animation");
            marginAnimator.cancel();
            marginAnimator = null;
        }
    }

    private boolean isMarginAnimating() {
        return marginAnimator != null && marginAnimator.isRunning();
    }

    /**
     * Snaps a half-moved pinned box once the header settles collapsed. For height 120: Y -70 is
     * below -60 and animates to -120, Y -40 animates to 0, and exactly -120 hides the box at once.
     */
    @Override
    public void onHeaderSettled(ScrollableHeaderLayout headerLayout) {
        if (pinnedSearchBoxEnabled &&
                headerLayout.getIndicator().isFullyCollapsed() &&
                pinnedSearchBox.getVisibility() == View.VISIBLE &&
                pinnedSearchBox.getAnimation() == null) {
            int offset = (int) ViewHelper.getY(pinnedSearchBox);
            int offsetMax = pinnedSearchBox.getHeight();

            if (offset == -offsetMax) {
                hidePinnedSearchBox();
            } else if (offset != 0) {
                Logger.debug("WebBrowserFragment", "start margin animation");
                cancelMarginAnimation();

                int toValue = 0;

                if (offset < -offsetMax / 2) {
                    toValue = -offsetMax;
                }

                if (offset != toValue) {
                    marginAnimator = com.nineoldandroids.animation.ValueAnimator.ofInt(offset, toValue);
                    marginAnimator.addUpdateListener(new HideOffsetUpdater(this, offsetMax));
                    marginAnimator.setDuration(300);
                    marginAnimator.start();
                }
            }
        }
    }

    /**
     * Any snap animation is cancelled first, so it cannot move the box after it is hidden. The box
     * is made INVISIBLE, which the VISIBLE checks elsewhere treat as hidden.
     */
    final void hidePinnedSearchBox() {
        if (pinnedSearchBoxEnabled) {
            Logger.debug("WebBrowserFragment", "hide pinned");
            cancelMarginAnimation();
            pinnedSearchBox.clearAnimation();
            pinnedSearchBox.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Speech results come back as request 100 and are loaded like a typed query.
     */
    private void startVoiceSearch() {
        StatsReportHelper.onEventWithLabel(getActivity(), "Click_Voice", "浏览页搜索框进入");

        Intent intent = CommonFragmentActivity
                .createIntent(getActivity(), null, SpeechFragment.class);
        intent.putExtra("extra.from", 1);
        startActivityForResult(intent, 100);
    }

    /**
     * Called after a navigation: the forward state and back icon are updated and the thumbnail
     * marked stale.
     */
    final void refreshAfterNavigation() {
        // refresh UI
        toolbar.setForwardEnabled(mWebView.canGoForward());
        refreshNavButtons();

        needsSnapshot = true;
    }

    @Override
    public void setViewVisible(View view, boolean toolbar) {
        // Works as a toggle: if a menu is showing, it is closed and nothing else happens.
        if (!dismissMenuPopup()) {
            if (toolbar) {
                StatsReportHelper.onEventWithLabel(getActivity(), "Click_Menu", "浏览页");
            } else {
                StatsReportHelper.onEventWithLabel(getActivity(), "Click_KB_Details", "点击更多菜单");
            }

            // Opening the menu clears the download dot in both boxes and the stored flag.
            if (downloadNotifyDot.getVisibility() == View.VISIBLE) {
                downloadNotifyDot.setVisibility(View.INVISIBLE);

                if (pinnedDownloadNotify != null) {
                    pinnedDownloadNotify.setVisibility(View.INVISIBLE);
                }

                CorePrefs.setDownloadMoreNotify(getActivity(), false);
            }

            menuPopup = createMenuPopup(toolbar);
            int top = getStatusBarHeight();

            Resources res = getResources();
            int right = 0, bottom = 0;
            right = res.getDimensionPixelOffset(R.dimen.setting_pop_right_margin);
            bottom = res.getDimensionPixelOffset(R.dimen.setting_pop_top_margin);
            // The toolbar menu is anchored at the top right below the status bar. The other menu
            // sits at the bottom right, raised by a margin plus the anchor's measured height.
            if (toolbar) {
                menuPopup.showAtLocation(view, Gravity.RIGHT | Gravity.TOP, 0, top);
            } else {
                right = res.getDimensionPixelOffset(R.dimen.high_light_setting_pop_margin);
                bottom = right;
                menuPopup.showAtLocation(view, Gravity.BOTTOM | Gravity.RIGHT, right,
                        bottom + view.getMeasuredHeight());
            }
            menuPopup.update();
        }
    }

    // 获取状态栏的高度
    public int getStatusBarHeight() {
        // Returns 0 when the platform has no "status_bar_height" dimension.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Returns true only when a showing menu was closed, which setViewVisible uses to toggle.
     */
    private boolean dismissMenuPopup() {
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
            menuPopup = null;
            return true;
        } else {
            return false;
        }
    }

    private void refreshDownloadNotify() {
        // Both dots follow the stored flag; the pinned dot is null-checked.
        if (CorePrefs.isDownloadMoreNotify(getActivity())) {
            downloadNotifyDot.setVisibility(View.VISIBLE);

            if (pinnedDownloadNotify != null) {
                pinnedDownloadNotify.setVisibility(View.VISIBLE);
            }
        } else {
            downloadNotifyDot.setVisibility(View.INVISIBLE);

            if (pinnedDownloadNotify != null) {
                pinnedDownloadNotify.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The toolbar flavour uses BrowserMenuView and the other KuaibaoBrowserMenuView, each with its
     * own width. Both get the popup and this fragment, so their items can dismiss it and call back
     * here.
     */
    private PopupWindow createMenuPopup(boolean toolbar) {
        BrowserMenuView menuView;
        int width = 0;
        if (toolbar) {
            menuView = new BrowserMenuView(getActivity(), mWebView.isExtensionAvailable());
            width = getResources().getDimensionPixelSize(R.dimen.browser_pop_menu_item_width);
        } else {
            menuView = new KuaibaoBrowserMenuView(getActivity(), mWebView.isExtensionAvailable());
            width = getResources().getDimensionPixelSize(R.dimen.browser_high_light_pop_menu_item_width);
        }
        PopupWindow result = new PopupWindow(menuView, width, ViewGroup.LayoutParams.WRAP_CONTENT);

        menuView.setPopup(result);
        menuView.setWebBrowser(this);

        result.setOutsideTouchable(true);
        result.setFocusable(true);
        // An empty background drawable is set along with outside-touchable and focusable. On older
        // platform versions a PopupWindow closes on outside touches only when it has a background.
        result.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        Resources res = getResources();
        // getIdentifier returns 0 when the style is missing, and 0 gives the popup no animation.
        int animStyle = res.getIdentifier(toolbar ? "PopupAnimation" : "BottomPopupAnimation", "style", getActivity().getPackageName());
        result.setAnimationStyle(animStyle);

        return result;
    }

    /**
     * An activity implementing FragmentLifecycleListener is told through onFragmentAttached; any
     * other activity is finished.
     */
    final void close() {
        SkinConfig.applySkinColor(getActivity());

        if (getActivity() != null) {
            if (getActivity() instanceof FragmentLifecycleListener) {
                ((FragmentLifecycleListener) getActivity()).onFragmentAttached(WebBrowserFragment.this);
            } else {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onResultAccepted(String text) {
        if (editText != null) {
            speechButton.setVisibility(View.VISIBLE);
        }

        if (pinnedSpeechButton != null) {
            pinnedSpeechButton.setVisibility(View.VISIBLE);
        }

        StatsReportHelper.onEventWithLabel(getActivity(), "View_Page", "长按语音进入");
        MultiWindowManager.getInstance().openWindowFlagged(text, getActivity(),
                3, "voice", true);
    }

    /**
     * Shows the partial text in both boxes with the cursor at its end and hides both speech
     * buttons.
     */
    @Override
    public void onPartialResult(String result) {
        if (editText != null) {
            editText.setText(result);
            if (result.length() > 0) {
                editText.setSelection(result.length());
            }

            speechButton.setVisibility(View.GONE);
        }

        if (pinnedEditText != null) {
            pinnedEditText.setText(result);
            if (result.length() > 0) {
                pinnedEditText.setSelection(result.length());
            }

            pinnedSpeechButton.setVisibility(View.GONE);
        }
    }

    /**
     * When listening starts, both boxes are emptied and the pinned box may slide in. When it
     * stops, the quick search panel opens.
     */
    @Override
    public void onListeningChanged(boolean listening) {
        if (listening) {
            if (editText != null) {
                editText.setText("");

                speechButton.setVisibility(View.GONE);
            }

            if (pinnedEditText != null) {
                pinnedEditText.setText("");

                pinnedSpeechButton.setVisibility(View.GONE);
            }

            showPinnedOnScroll();
        } else {
            startQuickSearch();
        }
    }

    /**
     * Puts the reset text in both boxes and shows both speech buttons again.
     */
    @Override
    public void onSessionReset(String info) {
        if (editText != null) {
            editText.setText(info);

            speechButton.setVisibility(View.VISIBLE);
        }

        if (pinnedEditText != null) {
            pinnedEditText.setText(info);

            pinnedSpeechButton.setVisibility(View.VISIBLE);
        }
    }

    // event bus callback
    public void onEventMainThread(AuthEvent event) {
        // Reloads only for message 35, and only when the current URL matches the login domain.
        if (event.getMessage() == 35
                && taobaoLoginFilter.matchesLoginDomain(mWebView.getUrl(), getActivity())) {
            refresh();
        }
    }

    /**
     * Opener 6 never shows a menu. Otherwise the hit test picks the menu type. Link with image:
     * title is the link and URL is the image. Link only: link menu. Image only: save menu.
     * Returning false leaves the long press unhandled.
     */
    @Override
    public boolean onLongClick(View v) {
        int openedFrom = getArguments().getInt("extra.from", -1);

        if (openedFrom != 6) {
            WebView.HitTestResult result = mWebView.getHitTestResult();

            if (result != null) {
                int type = result.getType();

                String text = UrlUtils.normalizeUrl(result.getExtra());
                String imgUrl = mWebView.getClickImgUrl();

                if (type == WebView.HitTestResult.UNKNOWN_TYPE) {
                    if (!TextUtils.isEmpty(imgUrl)) {
                        showLongPressMenu(WebView.HitTestResult.IMAGE_TYPE, null, imgUrl);
                        return true;
                    }
                } else if (type == WebView.HitTestResult.IMAGE_TYPE
                        || type == WebView.HitTestResult.IMAGE_ANCHOR_TYPE) {
                    if (!TextUtils.isEmpty(text)) {
                        showLongPressMenu(type, null, text);
                        return true;
                    }
                } else if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                    if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(imgUrl)) {
                        showLongPressMenu(WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE, text, imgUrl);
                    } else if (!TextUtils.isEmpty(text)) {
                        showLongPressMenu(type, text, null);
                    } else if (!TextUtils.isEmpty(imgUrl)) {
                        showLongPressMenu(WebView.HitTestResult.IMAGE_TYPE, null, imgUrl);
                    } else {
                        return false;
                    }

                    return true;
                } else if (type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    // For this type the clicked image link replaces the image URL and becomes the
                    // menu title.
                    imgUrl = mWebView.getClickImgLink();
                    if (!TextUtils.isEmpty(imgUrl) && !TextUtils.isEmpty(text)) {
                        showLongPressMenu(type, imgUrl, text);
                    } else if (!TextUtils.isEmpty(imgUrl)) {
                        showLongPressMenu(WebView.HitTestResult.SRC_ANCHOR_TYPE, imgUrl, null);
                    } else if (!TextUtils.isEmpty(text)) {
                        showLongPressMenu(WebView.HitTestResult.IMAGE_TYPE, null, text);
                    } else {
                        return false;
                    }

                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Link menus carry the link in dialogTitle, and image menus carry the image in dialogUrl.
     * Every call from onLongClick passes one of the four handled types.
     */
    private void showLongPressMenu(int type, String dialogTitle, String dialogUrl) {
        StatsReportHelper.onEventWithLabel(getActivity(), "View_LongPressMenu", "长按显示菜单");

        longPressDialog = new SingleSelectDialog(getActivity());

        longPressDialog.setTitleText(getString(R.string.operate));
        if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
            longPressDialog.setItems(new int[] {
                    R.string.open_new_window,
                    R.string.open_background
            });
            longPressDialog.setOnSelectListener(new UrlMenuListener(this, dialogTitle));
        } else if (type == WebView.HitTestResult.IMAGE_TYPE
                || type == WebView.HitTestResult.IMAGE_ANCHOR_TYPE) {
            longPressDialog.setItems(new int[] {
                    R.string.save_image
            });
            longPressDialog.setOnSelectListener(new SavePicMenuListener(this, dialogUrl));
        } else if (type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            longPressDialog.setItems(new int[] {
                    R.string.open_new_window,
                    R.string.open_background,
                    R.string.save_image
            });
            longPressDialog.setOnSelectListener(new UrlSavePicMenuListener(this, dialogTitle,
                    dialogUrl));
        }

        longPressDialog.show();
    }

    /**
     * Exits fullscreen and starts a browser page with opener 3, which goes through the main
     * activity.
     */
    final void openInNewWindow(String url) {
        StatsReportHelper.onEventWithLabel(getActivity(), "Click_OpenNewWin", "浏览页点击新窗口打开");
        exitFullscreen();
        startBrowserPage(url, null, null, 3, getActivity(), -1);
    }

    /**
     * Only below the window limit. The URL loads in a new WebView, the previously attached one is
     * captured first, the new one is attached, and a window is added under its hash code with
     * opener 10.
     */
    final void openInBackgroundWindow(String url) {
        if (!MultiWindowManager.getInstance().isWindowLimitReached()) {
            StatsReportHelper.onEventWithLabel(getActivity(), "Click_OpenNewWin", "浏览页点击后台打开");

            Bundle args = new Bundle();
            args.putString("extra.url", url);
            args.putInt("extra.from", 10);

            CommonWebView targetWebView = WebkitUtils
                    .createWebView(getActivity());
            targetWebView.loadUrl(url);

            captureOtherWindow(false);
            webViewFragment.setAttachedWebView(targetWebView);

            MultiWindowManager.getInstance().addWindow(targetWebView.hashCode(), targetWebView, args);
        } else {
            StatsReportHelper.onEventWithLabel(getActivity(), "Click_OpenNewWin", "展现窗口达到上限toast");
            ToastUtils.showShortToast(R.string.not_open_new_window);
        }
    }

    /**
     * A detail URL exits fullscreen and enters the detail-page mode. Any other URL leaves that
     * mode if it is on.
     */
    final void handleKuaibaoUrl(String url) {
        if (UrlHelper.isDetailPageUrl(url)) {
            exitFullscreen();
            openKuaibaoPage(url);
        } else if (kuaibaoPageShowing) {
           hideKuaibaoPage();
        }
    }

    /**
     * Restores the normal toolbar and search box. With an auto-hiding toolbar the bottom margin
     * goes back to 0.
     */
    final void hideKuaibaoPage() {
        kuaibaoPageShowing = false;

        if (kuaibaoToolbar != null) {
            kuaibaoToolbar.setVisibility(View.GONE);
        }
        toolbar.setVisibility(View.VISIBLE);
        scrollableHeader.setKuaiBaoPage(false);

        if (pinnedSearchBoxEnabled) {
            showPinnedSearchBox(false);
            scrollableHeader.setHeaderViewVisible(true);
        } else if (searchBoxLayout.getParent() == null) {
            contentLayout.addView(searchBoxLayout, 0);
        }

        if (bottomBarAnimated) {
            applyContentMargin(false);
        }
    }

    /**
     * Sets the flag before the toolbar is shown, so the scroll callbacks already see the mode.
     */
    private void openKuaibaoPage(String url) {
        kuaibaoPageShowing = true;

        showKuaibaoToolbar();

        kuaibaoToolbar.loadItemInfo(url);
    }

    /**
     * The alternate toolbar is looked up once. The search box is hidden or removed, and the
     * content always gets the toolbar margin.
     */
    private void showKuaibaoToolbar() {
        toolbar.setVisibility(View.GONE);
        if (kuaibaoToolbar == null) {
            kuaibaoToolbar = (WebBrowserKuaibaoToolbar) getView().findViewById(R.id.custom_tool_bar);
            kuaibaoToolbar.setToolbarListener(this);
        }
        kuaibaoToolbar.setVisibility(View.VISIBLE);
        scrollableHeader.setKuaiBaoPage(true);

        if (pinnedSearchBoxEnabled) {
            hidePinnedSearchBox();
            scrollableHeader.setHeaderViewVisible(false);
        } else {
            contentLayout.removeView(searchBoxLayout);
        }

        applyContentMargin(true);
    }

    // event bus callback
    public void onEventMainThread(PushEvent event) {
        // Events whose message equals the fixed marker string are ignored. The others pass their
        // strength and image to the toolbar.
        if(event != null && !"shenquan".equals(event.getMsg())) {
            toolbar.onPushMessage(event.getStrength(),event.getImg());
        }
    }

}
