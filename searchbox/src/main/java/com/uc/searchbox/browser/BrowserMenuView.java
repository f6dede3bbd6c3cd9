/*
 * Builds the browser page's overflow menu by inflating a layout into this LinearLayout and routing
 * each item's click back to onClick, which picks the action by view id. Page actions such as
 * refresh, share, copy URL, theme toggle, fullscreen and add bookmark go through the injected
 * WebBrowserFragment and its WebView. Settings, downloads and bookmarks open as full screens
 * through TitleBarFragmentActivity. Most actions also log a stats event. The fragment and popup
 * are supplied through setters and released again when the view leaves the window.
 */
package com.uc.searchbox.browser;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.uc.searchbox.R;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.util2.ClipboardUtils;
import com.uc.searchbox.baselib.util2.NetworkUtil;
import com.uc.searchbox.commonui.share.ShareActivity;
import com.uc.searchbox.commonui.share.ShareManager;
import com.uc.searchbox.commonui.share.log.ShareLogHelper;
import com.uc.searchbox.commonui.share.model.OriginalShareModel;
import com.uc.searchbox.commonui.share.model.ShareModelUtils;
import com.uc.searchbox.commonui.util.ImageOptionsFactory;
import com.uc.searchbox.commonui.util.ToastUtils;
import com.uc.searchbox.db.cache.BookmarkCache;
import com.uc.searchbox.db.model.Bookmark;
import com.uc.searchbox.download.DownloadFragment;
import com.uc.searchbox.prefs.CorePrefs;
import com.uc.searchbox.settings.fragment.BookmarkFragment;
import com.uc.searchbox.settings.fragment.SettingFragment;
import com.uc.searchbox.skin.SwitchState;

/**
 * Content of the browser page's popup menu. Every click dismisses the popup, including the share
 * click when there is no network, which dismisses it early and returns. setWebBrowser must be
 * called before any click.
 */
public class BrowserMenuView extends LinearLayout implements View.OnClickListener {

    /**
     * Protected so subclasses can reach the page. It is null until setWebBrowser is called and
     * again after detach, and most click branches dereference it without a check.
     */
    protected WebBrowserFragment browserFragment;
    /**
     * May stay null if setPopup is never called, so every dismiss is guarded.
     */
    private PopupWindow popupWindow;
    /**
     * Holds the download dot. It is only assigned in setupViews, so updateDownloadNotify must not
     * run before the layout is inflated.
     */
    private View downloadNotifyView;
    /**
     * Read only in setupViews to decide whether the night item is bound or hidden.
     */
    private boolean nightMode;

    public BrowserMenuView(Context context,boolean nightMode) {
        // nightMode must be set before setupViews, because it decides whether the night item is
        // shown. setupViews runs from this constructor, so subclass overrides run before the
        // subclass constructor body.
        super(context);
        this.nightMode = nightMode;
        setupViews(context);
    }

    /**
     * Any layout returned here must contain every id bound in setupViews.
     */
    protected int getLayout() {
        return R.layout.browser_more_menu_layout;
    }

    protected void setupViews(Context context) {
        // Attaching to this view makes the inflated items its children, which is why the
        // findViewById calls below can be made on this view.
        LayoutInflater.from(context).inflate(getLayout(), this, true);
        this.findViewById(R.id.refresh_item).setOnClickListener(this);
        this.findViewById(R.id.setting_item).setOnClickListener(this);
        this.findViewById(R.id.download_item).setOnClickListener(this);
        this.findViewById(R.id.share_item).setOnClickListener(this);
        // When nightMode is false the item is GONE and never gets this listener, so the night-mode
        // branch of onClick cannot run for it.
        if(nightMode) {
            this.findViewById(R.id.night_mode_item).setOnClickListener(this);
        } else {
            this.findViewById(R.id.night_mode_item).setVisibility(GONE);
        }
        this.findViewById(R.id.landscape_mode_item).setOnClickListener(this);
        this.findViewById(R.id.add_bookmark_item).setOnClickListener(this);
        this.findViewById(R.id.my_bookmark_item).setOnClickListener(this);
        this.findViewById(R.id.more_item).setOnClickListener(this);
        // Below Honeycomb the copy item is hidden, so the copy branch runs only on API 11 and
        // later.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            this.findViewById(R.id.copy_item).setVisibility(GONE);
        } else {
            this.findViewById(R.id.copy_item).setOnClickListener(this);
        }
        downloadNotifyView = findViewById(R.id.download_notify);
        // Sets the dot once from the saved preference. Later changes show only if a caller runs
        // updateDownloadNotify again.
        updateDownloadNotify();
    }

    public void setWebBrowser(WebBrowserFragment browserFragment) {
        this.browserFragment = browserFragment;
    }

    public void setPopup(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    public void updateDownloadNotify() {
        // Reads the flag with the application context, so the result does not depend on which
        // activity hosts the menu.
        if (CorePrefs.isDownloadNotify(getContext().getApplicationContext())) {
            downloadNotifyView.setVisibility(View.VISIBLE);
        } else {
            downloadNotifyView.setVisibility(View.GONE);
        }
    }
    @Override
    public void onClick(View view) {
        // The ids are compared in turn, so at most one branch runs per click, and control then
        // falls through to the shared dismiss at the end.
        if (view.getId() == R.id.refresh_item) {
            StatsReportHelper.onEvent(getContext(), "Click_Menu_Refresh");
            browserFragment.refresh();
        } else if (view.getId() == R.id.setting_item) {
            StatsReportHelper.onEventWithLabel(getContext(), "View_Set", "浏览页");
            // Every screen opened from this menu is built the same way: a localized title, a null
            // third argument and the fragment class to host.
            Intent intent = TitleBarFragmentActivity.createIntentWithName(getContext(),
                    getContext().getString(R.string.setting), null, SettingFragment.class);
            getContext().startActivity(intent);
        } else if (view.getId() == R.id.download_item) {
            StatsReportHelper.onEventWithLabel(getContext(), "View_Download", "浏览页");
            // Clears the download flag, but the dot itself is not refreshed here.
            ImageOptionsFactory.clearDownloadNotify(getContext());
            Intent downloadIntent = TitleBarFragmentActivity.createIntentWithName(getContext(),
                    getContext().getString(R.string.download_management), null, DownloadFragment.class);
            getContext().startActivity(downloadIntent);
        } else if (view.getId() == R.id.share_item) {
            // With no network the share is abandoned after the toast, and the popup is closed here
            // because this branch returns before the common dismiss.
            if (!NetworkUtil.isNetworkAvailable(getContext())){
                ToastUtils.makeToast(view.getContext(), getContext().getResources().getString(R.string.url_share_error_toast),
                        1);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return;
            }

            // Example: a page whose WebView title is empty is shared under the default title
            // string, and that title is also put into the summary below.
            String shareTitle = browserFragment.getWebView().getTitle();
            if (TextUtils.isEmpty(shareTitle)) {
                shareTitle = getContext().getResources().getString(R.string.url_share_default_title);
            }
            // The summary resource is used as a format pattern with shareTitle as its only
            // argument.
            String shareContent = String.format(getContext().getResources().getString(R.string.url_share_summary), shareTitle);
            String shareUrl = browserFragment.getWebView().getUrl();
            // The preview image is used when the fragment can capture a thumbnail. Otherwise the
            // model falls back to createImageUrlModel with an empty image URL.
            Bitmap shareBitmap = browserFragment.captureThumbnail();
            OriginalShareModel shareModel =shareBitmap!=null? ShareModelUtils.createBitmapModel(ShareManager.Type.WEB_PAGE, shareTitle, shareContent, shareUrl, shareBitmap):
                    ShareModelUtils.createImageUrlModel(ShareManager.Type.WEB_PAGE, shareTitle, shareContent, shareUrl,"");
            // The share screen is started from the fragment's activity rather than from this
            // view's context.
            ShareActivity.launch(browserFragment.getActivity(), shareModel, ShareLogHelper.LunchPlatform.WEBSITE);
        } else if (view.getId() == R.id.copy_item) {
            StatsReportHelper.onEvent(view.getContext(), "Click_Copy");
            ClipboardUtils.copyToClipboard(browserFragment.getWebView().getUrl());
            // The confirmation toast follows the clipboard call directly, with no result check in
            // between.
            Toast.makeText(getContext(), getResources().getString(R.string.copy_url_success_toast), Toast.LENGTH_SHORT).show();
        } else if (view.getId() == R.id.night_mode_item) {
            // The label is chosen from the state before the toggle.
            if (SwitchState.isEnabled(getContext())) {
                StatsReportHelper.onEventWithLabel(getContext(), "Click_Night", "从夜间切回日间");
            } else {
                StatsReportHelper.onEventWithLabel(getContext(), "Click_Night", "从日间切到夜间");
            }
            // Passes the negation of the current state, so each click flips the theme. applyTheme
            // comes after the toggle so the fragment acts on the new state.
            SwitchState.toggle(getContext(), !SwitchState.isEnabled(getContext()));
            browserFragment.applyTheme();
        } else if (view.getId() == R.id.landscape_mode_item) {
            // The stats event is logged after the switch to fullscreen has been requested.
            browserFragment.enterFullscreen();
            StatsReportHelper.onEventWithLabel(getContext(), "Click_Landscape", "点击横屏按钮");
        } else if (view.getId() == R.id.add_bookmark_item) {
            StatsReportHelper.onEventWithLabel(getContext(), "Click_AddBookmark", "点击添加书签按钮");
            // A bookmark needs a WebView with a URL; when the title is empty, the URL is used as
            // the title.
            if (browserFragment.getWebView() == null || browserFragment.getWebView().getUrl() == null) {
                ToastUtils.showShortToast(R.string.add_bookmark_failure);
            } else {
                // The title falls back to the URL. Example: a page at some URL with an empty title
                // is saved with that URL as both its title and its URL.
                Bookmark bookmark = new Bookmark();
                if (TextUtils.isEmpty(browserFragment.getWebView().getTitle())) {
                    bookmark.setTitle(browserFragment.getWebView().getUrl());
                } else {
                    bookmark.setTitle(browserFragment.getWebView().getTitle());
                }
                bookmark.setUrl(browserFragment.getWebView().getUrl());
                // The creation time is the wall-clock time in milliseconds since the epoch.
                bookmark.setCreateTime(System.currentTimeMillis());
                // Saved through the shared BookmarkCache instance. The success toast then follows
                // without checking the result.
                BookmarkCache.getInstance().save(bookmark);
                ToastUtils.showShortToast(R.string.add_bookmark_success);
            }
        } else if (view.getId() == R.id.my_bookmark_item) {
            StatsReportHelper.onEventWithLabel(getContext(), "View_Bookmark", "从浏览页菜单进入书签管理界面");
            Intent bookmarkIntent = TitleBarFragmentActivity.createIntentWithName(getContext(),
                    getContext().getString(R.string.my_bookmark), null,
                    BookmarkFragment.class);
            getContext().startActivity(bookmarkIntent);
        }
        // Also runs for clicks that match no branch. The isShowing check avoids dismissing a popup
        // that is already closed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the fragment and popup references once the view leaves the window.
        popupWindow = null;
        browserFragment = null;
        // The references are cleared before the superclass handles detachment.
        super.onDetachedFromWindow();
    }
}
