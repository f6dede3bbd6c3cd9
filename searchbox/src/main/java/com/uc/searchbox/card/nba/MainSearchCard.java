/*
 * Drives the home search card: an avatar button that opens the user center, a counter of open
 * browser windows that reopens the current one, and an operations skin that supplies a background
 * image, a logo linking to a doodle page and a share button. buildViewHolder maps the views, and
 * findViews then creates the system download manager, refreshes the counter and binds the active
 * skin. onResume rebinds the skin only when it changed or its images were missing. While the
 * activity is stopped, a DownloadBroadCast receiver holding this card listens for connectivity and
 * download broadcasts; it is removed again on start.
 */
package com.uc.searchbox.card.nba;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.uc.searchbox.R;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.NetworkUtil;
import com.uc.searchbox.baselib.util2.StringUtils;
import com.uc.searchbox.baselib.util2.SystemUtils;
import com.uc.searchbox.browser.WebBrowserFragment;
import com.uc.searchbox.card.AbstractCardView;
import com.uc.searchbox.card.CardHolder;
import com.uc.searchbox.card.items.SettingsCardHolder;
import com.uc.searchbox.commonui.dialog.CommonDialog;
import com.uc.searchbox.download.DownloadItem;
import com.uc.searchbox.download.DownloadManagerFactory;
import com.uc.searchbox.download.IDownloadManager;
import com.uc.searchbox.engine.dto.SearchResultDto;
import com.uc.searchbox.engine.dto.card.CardTemplate;
import com.uc.searchbox.lifeservice.fragment.UserCenterFragment;
import com.uc.searchbox.prefs.CorePrefs;
import com.uc.searchbox.prefs.DownloadPrefs;
import com.uc.searchbox.receivers.DownloadBroadCast;
import com.uc.searchbox.skin.MultiWindowManager;
import com.uc.searchbox.skin.SkinConfig;
import com.uc.searchbox.views.SearchView;

public class MainSearchCard extends AbstractCardView implements View.OnClickListener {

    /**
     * Package-private so the dialog button listeners can reach it; stays null until findViews
     * runs, which is why the download methods check it.
     */
    IDownloadManager downloadManager;
    /**
     * Non-null exactly while registered, so repeated register or unregister calls do nothing.
     */
    private BroadcastReceiver downloadReceiver;

    /**
     * Starts true so the first counter refresh fades in; cleared as soon as the fade starts, and
     * re-armed by onCardHidden or by the intent extra in onNewIntent.
     */
    private boolean multiWindowAnimEnabled = true;
    private Animation fadeAnimation;

    /**
     * Skin last bound; onResume compares against it to decide whether to rebind.
     */
    private SearchResultDto skinShareInfo = null;

    @Override
    protected CardHolder createHolder(View rootView) {
        return buildViewHolder(rootView);
    }

    public MainSearchCard(CardTemplate cardTemplate, Activity activity) {
        super(cardTemplate, activity);
    }


    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);
    }

    @Override
    protected void findViews(View rootView) {

        // Uses the application context, not the activity, for the download manager.
        downloadManager = DownloadManagerFactory.create(IDownloadManager.DownloadServiceType.SERVICE_SYSTEM, rootView.getContext().getApplicationContext());
        // refreshMultiWindow reads the holder's container, so the holder from createHolder must
        // already exist here.
        refreshMultiWindow();

        skinShareInfo = SkinConfig.getActiveSkin(AppState.getAppContext());
        bindSkinShare(skinShareInfo);

    }

    /**
     * A null skin changes nothing, leaving earlier images and listeners in place. Skin fields are
     * reused: price holds the background image URL, rating the logo URL, subtitle the doodle link.
     */
    private void bindSkinShare(SearchResultDto info) {
        if (info != null) {

            DisplayImageOptions option = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .showImageOnLoading(R.drawable.main_fragment_bg)
                    .showImageForEmptyUri(R.drawable.main_fragment_bg)
                    .showImageOnFail(R.drawable.main_fragment_bg)
                    .build();
            // Loading, empty URL and failure all fall back to the default background drawable;
            // power-of-two sampling reduces large images while decoding.
            ImageLoader.getInstance().displayImage(info.getPrice(), ((SettingsCardHolder)viewHolder).iconTwo, option);

            //bind share icon button
            final String url = info.getUrl();
            final String date = info.getDate();
            String summary = info.getSummary();
            String source = info.getSource();
            // The share button appears only when url, date, summary and source are all non-empty;
            // otherwise it is hidden but still takes layout space.
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(date) && !TextUtils.isEmpty(summary) && !TextUtils.isEmpty(source)){
                ((SettingsCardHolder)viewHolder).closeIcon.setVisibility(View.VISIBLE);
                StatsReportHelper.onEventWithLabel(activity, "View_SkinShare", "展现运营皮肤分享按钮");
                ((SettingsCardHolder)viewHolder).closeIcon.setOnClickListener(new ShareClickListener(this, url, date, source, summary));
            }else{
                ((SettingsCardHolder)viewHolder).closeIcon.setVisibility(View.INVISIBLE);
                ((SettingsCardHolder)viewHolder).closeIcon.setClickable(false);
            }

            //bind doodle button
            final String doodleURL = info.getSubtitle();
            // The logo is stretched to exactly fill its view and falls back to the default logo in
            // every failure case.
            DisplayImageOptions logoOption = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .showImageOnLoading(R.drawable.alisearch_logo)
                    .showImageForEmptyUri(R.drawable.alisearch_logo)
                    .showImageOnFail(R.drawable.alisearch_logo)
                    .build();
            ImageLoader.getInstance().displayImage(info.getRating(), ((SettingsCardHolder)viewHolder).iconOne,logoOption);
            // The logo is clickable only when both the doodle link and the logo URL exist. This
            // logs the same event ID as a real tap in DoodleClickListener; only the label
            // separates clickable impressions from clicks.
            if(TextUtils.isEmpty(info.getSubtitle()) || TextUtils.isEmpty(info.getRating())){
                ((SettingsCardHolder)viewHolder).iconOne.setClickable(false);
            }else{
                StatsReportHelper.onEventWithLabel(activity, "Click_Doodle", "doodle图可点击数");
                ((SettingsCardHolder)viewHolder).iconOne.setOnClickListener(new DoodleClickListener(this, doodleURL));
            }
        }

    }

    /**
     * Avatar and window counter send clicks to this card's onClick; closeIcon is the share image,
     * iconOne the logo, iconTwo the background, titleView the window count.
     */
    protected SettingsCardHolder buildViewHolder(View rootView) {
        SettingsCardHolder holder = new SettingsCardHolder();

        holder.settingIcon = (ImageView) rootView.findViewById(R.id.user_image);
        holder.settingIcon.setOnClickListener(this);

        holder.container = (FrameLayout) rootView.findViewById(R.id.multi_layout);
        holder.container.setOnClickListener(this);
        holder.titleView = (TextView) holder.container.findViewById(R.id.multi_window_count);
        holder.closeIcon = (ImageView) rootView.findViewById(R.id.search_card_share_img);
        holder.iconOne = (ImageView) rootView.findViewById(R.id.main_logo_img);
        holder.iconTwo = (ImageView) rootView.findViewById(R.id.main_fragment_bg_img);

        // The search view is only given its hint text and is not kept in the holder.
        SearchView searchView = (SearchView) rootView.findViewById(R.id.main_search_view);
        String hint = rootView.getResources().getString(R.string.search_box_hint);
        searchView.setTextHint(hint);
        return holder;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_card_layout;
    }

    @Override
    public void onResume() {

        // The window count may have changed while the card was off screen, so it is refreshed on
        // every resume.
        refreshMultiWindow();
        SearchResultDto info = SkinConfig.getActiveSkin(AppState.getAppContext());
        if (info != null) {
            // Rebinds when nothing was bound yet, the skin id differs, or the bound skin lacked a
            // background or logo URL. A skin with the same id but an empty price is therefore
            // rebound on every resume until it has one.
            if (skinShareInfo == null || skinShareInfo.getId() != info.getId() || TextUtils.isEmpty(skinShareInfo.getPrice()) || TextUtils.isEmpty(skinShareInfo.getRating())) {
                //update
                bindSkinShare(info);
                skinShareInfo = info;
            }
        }
    }


    @Override
    public void onClick(View v) {
        // The user_image case has no break and falls into default, which only breaks, so nothing
        // extra runs.
        switch (v.getId()) {
            case R.id.multi_layout:
                openMainPage(v);
                break;
            case R.id.user_image:
                openUserCenter();
            default:
                break;
        }
    }

    private void openMainPage(View v) {
        Context ctx = v.getContext();
        StatsReportHelper.onEvent(ctx, "Click_MainToPage");
        // The slide-in animation is looked up by name at runtime; getIdentifier returns 0 when no
        // such resource exists.
        WebBrowserFragment.openWindow(MultiWindowManager.getInstance().getCurrentIndex(), ctx,
                ctx.getResources().getIdentifier("anim_slide_top_in", "anim", ctx.getPackageName()));
    }


    private void openUserCenter() {
        StatsReportHelper.onEvent(activity, "Click_Me");
        // Opens a titled host activity showing UserCenterFragment under the localized user-center
        // title.
        Intent i = TitleBarFragmentActivity.createIntentWithName(activity, activity.getResources().getString(R.string.user_center_title_name), null, UserCenterFragment.class);
        activity.startActivity(i);
    }

    /**
     * Listens for connectivity changes, system download completion and the app's own download
     * notify action; the null check stops double registration.
     */
    public void registerNetworkReceiver(Context context) {
        if (downloadReceiver == null) {
            downloadReceiver = new DownloadBroadCast(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            filter.addAction("com.uc.action.DOWNLOAD_NOTIFY");
            context.registerReceiver(downloadReceiver, filter);
        }
    }

    private void unregisterNetworkReceiver(Context context) {
        if (downloadReceiver != null) {
            // The field is cleared so a later registerNetworkReceiver registers again.
            context.unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
    }


    /**
     * Acts only when Wi-Fi-only downloading is on, the manager exists, the network type equals 4
     * and at least one task is active; otherwise it returns without doing anything.
     */
    public void showDownloadPrompt() {

        int type = NetworkUtil.getNetworkType(activity);
        boolean wifiOnly = CorePrefs.isOnlyWifiDownload(activity.getApplicationContext());
        if (wifiOnly && downloadManager != null && type == 4 && downloadManager.getActiveTaskCount() > 0) {
            if (SystemUtils.isAppInForeground(AppState.getAppContext())) {// if front
                // Any dialog still showing is dismissed first, so at most one prompt is on screen.
                if (((SettingsCardHolder)viewHolder).dialog != null && ((SettingsCardHolder)viewHolder).dialog.isShowing()) {
                    ((SettingsCardHolder)viewHolder).dialog.dismiss();
                    ((SettingsCardHolder)viewHolder).dialog = null;
                }
                ((SettingsCardHolder)viewHolder).dialog = new CommonDialog(AppState.getAppContext());
                ((SettingsCardHolder)viewHolder).dialog.setTitle(R.string.download_file_hint);
                // The message names the formatted remaining size when it is positive and falls
                // back to a generic amount text when it is zero or negative.
                if (downloadManager.getRemainingSize() > 0) {
                    ((SettingsCardHolder)viewHolder).dialog.setMessage(activity.getString(R.string.no_wifi_msg,
                            StringUtils.formatSize(downloadManager.getRemainingSize())));
                } else {
                    ((SettingsCardHolder)viewHolder).dialog.setMessage(activity.getString(R.string.no_wifi_msg, activity.getString(R.string.some_data_msg)));
                }
                ((SettingsCardHolder)viewHolder).dialog.setCancelButton(R.string.cancel, new DismissDownloadListener(this));
                ((SettingsCardHolder)viewHolder).dialog.setPositiveButton(R.string.yes_continue, new ResumeDownloadListener(this));
                ((SettingsCardHolder)viewHolder).dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                ((SettingsCardHolder)viewHolder).dialog.show();
                downloadManager.dismissPrompt();
            } else {
                // In the background no dialog is shown; the prompt is only dismissed.
                downloadManager.dismissPrompt();
            }

        }
    }

    /**
     * Looks up the item by id and sets both notify flags when it has a title, status equals 8 and
     * the manager is not idle. With the app-download switch on, titles ending in ".apk" are
     * skipped; with it off, every matching item sets the flags.
     */
    public void onDownloadStateChanged(long downloadId) {

        if (downloadManager != null) {

            DownloadItem item = downloadManager.getItem(downloadId);
            boolean isDownloadsCompleted = downloadManager.isIdle();
            if (!TextUtils.isEmpty(item.mTitle) && !isDownloadsCompleted && item.status == 8) {
                if (DownloadPrefs.isAppDownloadSwitch(activity.getApplicationContext())) {
                    if (!item.mTitle.endsWith(".apk"))
                    {
                        CorePrefs.setDownloadNotify(activity.getApplicationContext(), true);
                        CorePrefs.setDownloadMoreNotify(activity.getApplicationContext(), true);
                    }
                } else {
                    CorePrefs.setDownloadNotify(activity.getApplicationContext(), true);
                    CorePrefs.setDownloadMoreNotify(activity.getApplicationContext(), true);
                }
            }
        }

    }

    /**
     * Clears both flags that onDownloadStateChanged sets.
     */
    public void resetDownloadFlags() {
        CorePrefs.setDownloadNotify(activity.getApplicationContext(), false);
        CorePrefs.setDownloadMoreNotify(activity.getApplicationContext(), false);
    }

    @Override
    public void onActivityStart(Activity activity) {
        super.onActivityStart(activity);
        // The receiver only runs while the activity is stopped; starting it removes the receiver.
        unregisterNetworkReceiver(activity);
    }

    @Override
    public void onActivityStop(Activity activity) {
        super.onActivityStop(activity);
        // Registered on stop so that download and network broadcasts still reach this card while
        // the activity is stopped.
        registerNetworkReceiver(activity);
    }

    /**
     * With zero windows the counter is hidden; otherwise it shows the count and fades in only when
     * armed. The fade waits twice the animation_duration integer; if that were 300, the offset
     * would be 600 ms.
     */
    private void refreshMultiWindow() {
        Context context = ((SettingsCardHolder)viewHolder).container.getContext();

        if (MultiWindowManager.getInstance().getWindowCount() == 0) {
            ((SettingsCardHolder)viewHolder).container.setVisibility(View.GONE);
        } else {
            ((SettingsCardHolder)viewHolder).container.setVisibility(View.VISIBLE);
            ((SettingsCardHolder)viewHolder).titleView.setText(String.valueOf(MultiWindowManager.getInstance().getWindowCount()));
            if (multiWindowAnimEnabled) {
                multiWindowAnimEnabled = false;

                // The animation and its offset are created once and reused on later refreshes.
                if (fadeAnimation == null) {
                    Animation anim = AnimationUtils.loadAnimation(context, R.anim.anim_fade_in);
                    anim.setStartOffset(context.getResources().getInteger(R.integer.animation_duration) * 2);
                    fadeAnimation = anim;
                }
                ((SettingsCardHolder)viewHolder).container.startAnimation(fadeAnimation);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent without the extra disarms the fade, so the next refresh shows the counter
        // without animating.
        multiWindowAnimEnabled = intent.getBooleanExtra("extra.enable_multi_window_anim", false);
    }

    @Override
    public void onCardShown() {
        ((SettingsCardHolder)viewHolder).container.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCardHidden() {
        super.onCardHidden();
        multiWindowAnimEnabled = true;
        refreshMultiWindow();
    }

}
