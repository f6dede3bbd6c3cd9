/*
 * Hosts the two-page main screen: tab 0 with MainFragment and tab 1 with SessionFragment, plus an
 * optional WebBrowserFragment tagged "browser_frag" that is added over main_root. Intents from
 * onCreate and onNewIntent go through handleIntent, which routes them to push handling, tab
 * switches, numbered actions, web search or external URIs. External URIs are opened later through
 * the handler's 1003 and 1004 cases. The bottom view's message dot is driven by the local unread
 * receiver, EventBus events and a persisted AppPrefs flag. Vertical touch moves show or hide the
 * bottom view, and voice callbacks update the home search text and log statistics using tabSource
 * from resetSpeech.
 */
package com.uc.searchbox;

import android.app.Activity;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewConfigurationCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.activities.GuideActivity;
import com.uc.searchbox.activities.LauncherActivity;
import com.uc.searchbox.base.BaseFragmentActivity;
import com.uc.searchbox.base.SearchApplication;
import com.uc.searchbox.baselib.prefs.NotifyPrefs;
import com.uc.searchbox.baselib.stats.StatsPrefs;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.AppVersion;
import com.uc.searchbox.baselib.util2.MessageCallback;
import com.uc.searchbox.baselib.util2.NetworkUtil;
import com.uc.searchbox.baselib.util2.SystemUtils;
import com.uc.searchbox.baselib.util2.WeakHandler;
import com.uc.searchbox.browser.FragmentLifecycleListener;
import com.uc.searchbox.browser.WebBrowserFragment;
import com.uc.searchbox.card.CardManager;
import com.uc.searchbox.card.molest.data.MolestCardRepository;
import com.uc.searchbox.commonui.dialog.CommonDialog;
import com.uc.searchbox.commonui.tab.TabFragmentActivity;
import com.uc.searchbox.commonui.tab.TabInfo;
import com.uc.searchbox.commonui.util.NotificationHelper;
import com.uc.searchbox.commonui.util.ToastUtils;
import com.uc.searchbox.download.DownloadManagerFactory;
import com.uc.searchbox.download.IDownloadManager;
import com.uc.searchbox.engine.dto.SearchResultDto;
import com.uc.searchbox.engine.dto.card.ICard;
import com.uc.searchbox.engine.dto.card.MolestCard;
import com.uc.searchbox.engine.dto.card.MolestCardWithButton;
import com.uc.searchbox.engine.dto.subscribe.Subscriber;
import com.uc.searchbox.event.CommandEvent;
import com.uc.searchbox.event.EventHub;
import com.uc.searchbox.event.PushEvent;
import com.uc.searchbox.event.StateEvent;
import com.uc.searchbox.fragments.MainFragment;
import com.uc.searchbox.lifeservice.LifeServiceApp;
import com.uc.searchbox.lifeservice.activity.ServiceListActivity;
import com.uc.searchbox.lifeservice.im.event.AuthEvent;
import com.uc.searchbox.lifeservice.im.imkit.session.controller.SessionFragment;
import com.uc.searchbox.lifeservice.login.LoginHelper;
import com.uc.searchbox.lifeservice.util.UiUtils;
import com.uc.searchbox.prefs.AppPrefs;
import com.uc.searchbox.prefs.CommonParams;
import com.uc.searchbox.prefs.CorePrefs;
import com.uc.searchbox.prefs.LoginPrefs;
import com.uc.searchbox.prefs.NewUserPrefs;
import com.uc.searchbox.push.PushEventManager;
import com.uc.searchbox.push.PushSettings;
import com.uc.searchbox.skin.AlarmClockManager;
import com.uc.searchbox.skin.CategoryUpdateScheduler;
import com.uc.searchbox.skin.CityUpdateScheduler;
import com.uc.searchbox.skin.DataVersionChecker;
import com.uc.searchbox.skin.FakeNotifyManager;
import com.uc.searchbox.skin.MultiWindowManager;
import com.uc.searchbox.skin.SearchEngineExtractManager;
import com.uc.searchbox.skin.SkinConfig;
import com.uc.searchbox.skin.StatusBarTint;
import com.uc.searchbox.skin.SwitchState;
import com.uc.searchbox.sug.SearchSuggestFragment;
import com.uc.searchbox.theme.CouponDialogHelper;
import com.uc.searchbox.update.UpdateManager;
import com.uc.searchbox.views.MainBottomView;
import com.uc.searchbox.views.SpeechCallback;
import com.uc.searchbox.views.TabSelectionListener;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * This is the activity to show the main search interface
 */
public class MainActivity extends TabFragmentActivity implements MessageCallback, FragmentLifecycleListener, SpeechCallback, TabSelectionListener {
    /**
     * Created lazily by getMessageReceiver and reset to null on unregister, so registration can
     * happen again later.
     */
    private BroadcastReceiver messageReceiver;
    /**
     * True during the 2.5 s window after the first back press; a second press inside that window
     * runs the exit path.
     */
    private boolean exitPromptShown;
    /**
     * Set by the 1003 case while an external URI is being opened, so refreshOnResume keeps
     * main_root invisible until onPause or an ordinary intent clears it.
     */
    private boolean mainRootHidden;
    /**
     * Carries the what codes 1000, 1002, 1003 and 1004 that handleMessage switches on.
     */
    private Handler mHandler = new WeakHandler(this);
    private Toast exitToast = null;
    /**
     * Set to 1 only when resetSpeech has just switched back to tab 0 from another tab, so the next
     * onListeningChanged logs the message-tab label; otherwise it is 0.
     */
    private int tabSource = 0;
    ImageView guidePage;
    /**
     * Read by MainActivity$MessageReceiver, so msgType 1 broadcasts are ignored until onCreate has
     * set it.
     */
    boolean created = false;
    MainBottomView bottomView;
    /**
     * Paging touch slop in pixels; a vertical move must exceed it before the bottom view is shown
     * or hidden.
     */
    private int mTouchSlop;
    /**
     * Y of the last tracked ACTION_DOWN. The value 0 also means that no gesture is being tracked,
     * so ACTION_MOVE is ignored while it is 0.
     */
    private int touchDownY;
    private int touchDownX;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so a GuideActivity that is still open is finished as the
        // main screen comes up.
        finishGuideActivity();
        super.onCreate(savedInstanceState);
        CardManager.getInstance().bindActivity(this);
        registerMessageReceiver();
        SearchApplication.getSearchApplication().initUiInMainProcess(this);
        created = true;
        // A session that is neither logged in nor marked as logged out locally is also logged out
        // on the remote side.
        if (!LoginHelper.isLoggedIn() && !LoginPrefs.isLogout(this)) {
            LoginHelper.logoutRemote();
        }
        viewPager.setViewTouchMode(true);
        StatsReportHelper.onEvent(AppState.getAppContext(), "View_Main");
        StatsReportHelper.updateOnlineConfig(this.getApplicationContext());
        // Queued rather than run inline, so the 1000 work (launch broadcast, service refresh,
        // start-source statistics) runs after onCreate returns.
        mHandler.obtainMessage(1000).sendToTarget();
        if(NotifyPrefs.isFakeNotificationOn(AppState.getAppContext())){
            FakeNotifyManager.initFakeNotifyTimes(AppState.getAppContext());

        }
        NotificationHelper.cancelNotification(AppState.getAppContext(), 2000000);
        // Runs before EventBus registration and before guidePage and bottomView are looked up, so
        // bottomView is still null here and handleIntent's null checks skip it.
        handleIntent(getIntent());
        EventBus.getDefault().register(this);
        setupStatusBar();
        guidePage = (ImageView) findViewById(R.id.guide_page);
        guidePage.setVisibility(View.GONE);
        guidePage.setOnClickListener(new MainHideViewListener(this));
        bottomView = (MainBottomView) findViewById(R.id.main_bottom_layout);
        bottomView.setMessageBtnListener(this);
        bottomView.setBottomViewListener(this);
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(getApplicationContext()));
        touchDownY = 0;
        // Restores the dot from the persisted flag: the value 1 left by showMessageDot, or a
        // session tab not yet shown, makes it visible.
        updateMessageTabBadge();
    }

    /**
     * Finds the GuideActivity instance in the shared activeInstances registry by class name and
     * finishes it if it is still alive. A missing registry, a missing entry or a cleared reference
     * makes this a no-op.
     */
    private void finishGuideActivity() {
        if (activeInstances != null) {
            WeakReference<BaseFragmentActivity> reference = activeInstances.get("com.uc.searchbox.activities.GuideActivity");
            if (reference != null) {
                BaseFragmentActivity activity = reference.get();
                if (activity != null && activity instanceof GuideActivity) {
                    activity.finish();
                }
            }
        }
    }
    /**
     * Makes the status bar translucent and tinted only when the active skin has a non-empty author
     * and the device runs KitKat (API 19) or later; otherwise the window is left unchanged.
     */
    private void setupStatusBar() {
        SearchResultDto skin = SkinConfig.getActiveSkin(AppState.getAppContext());
        boolean isSkinAvalid = skin != null && !TextUtils.isEmpty(skin.getAuthor());

        if (isSkinAvalid && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            StatusBarTint.getInstance().attach(this);
            StatusBarTint.getInstance().setStatusBarVisible(true);
        }
    }
    /**
     * 主题样式
     */
    @Override
    protected int getActivityThemeResId() {
        return SwitchState.isEnabled(this) ? R.style.NightTheme : R.style.DayTheme;
    }

    /**
     * 主界面xml布局
     */
    @Override
    protected int getContentLayoutResId() {
        return R.layout.main_layout;
    }
    @Override
    protected int findInitialTab(ArrayList<TabInfo> tabList) {
        // Tab ids double as ViewPager positions: elsewhere position 0 is treated as MainFragment
        // and position 1 as the message tab.
        tabList.add(new TabInfo(0, "", 0, R.drawable.tab_light_ic, R.drawable.tab_dark_ic, R.drawable.tab_search_content, MainFragment.class));
        tabList.add(new TabInfo(1, "", 0, R.drawable.tab_light_ic, R.drawable.tab_dark_ic, R.drawable.tab_search_content, SessionFragment.class));
        return 0;
    }

    /**
     * 检查是否更新
     * @return the result of the parent check
     */
    @Override
    protected boolean checkUpdate() {
        // A remote update check starts only when the parent check returns false and a network is
        // available; the parent result is returned unchanged either way.
        boolean hot_load_bug = super.checkUpdate();
        if (!hot_load_bug) {
            //如果当前有网络就去版本检查
            if (NetworkUtil.isNetworkAvailable(this)) {
                UpdateManager.getInstance().checkUpdate();
            }
        }
        return hot_load_bug;
    }
    /*
     * 有了Intent后要判断里面数据，看从哪一个打开的
     * */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-binds on every new intent, as onCreate and onResume also do.
        CardManager.getInstance().bindActivity(this);
         // setIntent matters because the 1004 case and reportStartSource read getIntent() later.
         setIntent(intent);
        // A push intent (id > 0) also posts StateEvent 201, which onEventMainThread(StateEvent)
        // handles by re-sorting the cards and refreshing the bottom view.
        int id = intent.getIntExtra("id", 0);
        if (id > 0) {
            EventHub.postOnMainThread(new StateEvent(201));
        }
        handleIntent(intent);
    }

    /**
     * when received PUSH , handleIntent
     * @param intent
     */
    private void handleIntent(Intent intent) {
        // Branches are exclusive and checked in this order: a positive id, then CHANGE_TAB, then
        // extra.action, then a web search or data URI. The launch extra is checked after any of
        // them.
        if (intent != null) {
            int id = intent.getIntExtra("id", 0);
            if (id > 0) {
                // Brings the home page back in one transaction: a visible browser fragment is
                // hidden and a hidden main fragment is shown, committed with state loss allowed so
                // this also works after onSaveInstanceState.
                MainFragment mainFragment = (MainFragment) this.findFragmentById(0);
                //回到应用首页
                WebBrowserFragment browserFragment = (WebBrowserFragment) getSupportFragmentManager().findFragmentByTag("browser_frag");
                FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
                if (browserFragment != null && browserFragment.getUserVisibleHint()) {
                    fragmentTransaction.hide(browserFragment);
                }
                if (mainFragment != null && !mainFragment.getUserVisibleHint()) {
                    fragmentTransaction.show(mainFragment);
                    mainFragment.dispatchNewIntent(intent);
                }
                fragmentTransaction.commitAllowingStateLoss();

                // Records the pushed card with PushEventManager, using name, type and id from the
                // extras with type defaulting to 0, and clears its notifications before the bottom
                // view is refreshed.
                ICard memCard = new ICard( intent.getStringExtra("cardName"),intent.getIntExtra("type",0),intent.getIntExtra("id",0));
                PushEventManager.getInstance().setCard(memCard);
                PushEventManager.getInstance().cancelAllNotifications();
                if(bottomView != null){
                    bottomView.refreshMessage();
                }

            } else if (intent.hasExtra("com.uc.searchbox.action.CHANGE_TAB")) {
                // process the request to change to the specified tab
                WebBrowserFragment browserFragment = (WebBrowserFragment) getSupportFragmentManager().findFragmentByTag("browser_frag");
                if (browserFragment != null && browserFragment.getUserVisibleHint()) {
                    this.removeFragmentWithAnim(browserFragment, 0);
                }
                // A missing index means tab 0. The switch is posted to the ViewPager's message
                // queue rather than run inline.
                int itemIndex = intent.getIntExtra("com.uc.searchbox.action.CHANGE_TAB", 0);
                viewPager.post(new MainTabSwitchTask(this, itemIndex));
            } else if (intent.hasExtra("extra.action")) {

                // The value is -1 when absent, and handleAction ignores it.
                int action = intent.getIntExtra("extra.action", -1);
                this.handleAction(action, intent);
            } else {
                // Any ordinary intent clears the hidden flag, so main_root shows again on the next
                // resume.
                mainRootHidden = false;
                if (Intent.ACTION_WEB_SEARCH.equals(intent.getAction())) {
                    String query = intent.getStringExtra(SearchManager.QUERY);
                    // An empty or missing query opens nothing.
                    if (!TextUtils.isEmpty(query)) {
                        MultiWindowManager.getInstance().openWindow(query, this, -1, "submit");
                    }
                } else {
                    Uri outBrowserUri = intent.getData();//从外部调用的data中获取有用的URL

                    // An intent without data returns here, which also skips the launch extra
                    // handled below.
                    if (outBrowserUri == null) {
                        return;
                    }
                    int from = intent.getIntExtra("extra.from", -1);
                    // The message is handed to the handler's handleMessage directly rather than
                    // queued, then recycled. The 1003 case has by then copied the Uri into a
                    // delayed 1004 message.
                    Message msg = this.mHandler.obtainMessage(1003, outBrowserUri);
                    this.mHandler.handleMessage(msg);
                    msg.recycle();
                }
            }

            // process the launch action
            if (intent.hasExtra("extra.action.launch")) {
                // Only launch value 0 does anything: it opens the service list for tag 10000144.
                int launch = intent.getIntExtra("extra.action.launch", -1);
                switch (launch) {
                    case 0:
                        ServiceListActivity.startWithTagId(this, 10000144);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Action 0 finishes the activity, 1 opens or updates the browser fragment, 2 removes it and 4
     * opens the purchase page; any other value does nothing.
     */
    private void handleAction(int action, Intent intent) {
        switch (action) {
            case 0:
                this.finish();
                break;
            case 1:
                WebBrowserFragment browserFragment = (WebBrowserFragment) getSupportFragmentManager().findFragmentByTag("browser_frag");
                if (browserFragment == null) {
                    // WebFragment not created yet, prepare it
                    browserFragment = new WebBrowserFragment();
                    // The intent extras become the new fragment's arguments; setArguments is
                    // skipped if arguments are already set.
                    Bundle args = intent.getExtras();
                    if (args != null && browserFragment.getArguments() == null) {
                        browserFragment.setArguments(args);
                    }

                    FragmentTransaction transaction = this
                            .getSupportFragmentManager().beginTransaction();
                    transaction.add(R.id.main_root, browserFragment, "browser_frag");

                    transaction.commitAllowingStateLoss();
                } else {
                    // The WebFragment was already created, so we need to notify
                    // it about the incoming intent
                    if (browserFragment.getView() != null) {
                        browserFragment.handleNewIntent(intent);
                        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
                        transaction.show(browserFragment);
                        transaction.commitAllowingStateLoss();
                    }
                }
                break;
            case 2:
                //close the fragment
                WebBrowserFragment fragment = (WebBrowserFragment) getSupportFragmentManager().findFragmentByTag("browser_frag");
                if (fragment != null) {
                    this.removeFragmentWithAnim(fragment, 0);
                }
                break;
            case 4:

                AlarmClockManager.openPurchasePage(this);
                break;
            default:
                break;
        }
    }

    /**
     * Back presses are consumed in priority order: guide page, main fragment (tab 0 only), browser
     * fragment, then the two-press exit. The exit step is skipped while the bottom view has a
     * message.
     */
    @Override
    public void onBackPressed() {
        // 1. hide the guide page if it is showing
        if(guidePage != null && guidePage.isShown()){
            guidePage.setVisibility(View.GONE);
        }else{
            // 2. let the main fragment handle it first
            if (viewPager.getCurrentItem() == 0) {
                MainFragment mainFragment = (MainFragment) findFragmentById(0);
                if (mainFragment != null && mainFragment.handleBackPressed()) {
                    return;
                }
            }
            WebBrowserFragment fragment;
            fragment = (WebBrowserFragment) getSupportFragmentManager().findFragmentByTag("browser_frag");
            if (fragment != null) {
                // 3. the browser fragment takes the back press
                fragment.handleBackPress();
            } else if(bottomView == null || !bottomView.hasMessage()) {
                // 4. handle exit app sequence
                if (!exitPromptShown) {
                    // Message 1002 clears exitPromptShown after 2500 ms. For example, a second
                    // press at 1.5 s takes the exit path, while one at 3 s only shows the prompt
                    // again.
                    mHandler.sendEmptyMessageDelayed(1002, 2500);

                    this.exitPromptShown = true;
                    exitToast = ToastUtils.makeToast(this, getString(R.string.exit_app_prompt), Toast.LENGTH_SHORT);
                } else {
                    // cancel toast
                    if (exitToast != null) {
                        exitToast.cancel();
                        exitToast = null;
                    }

                    // If downloading, show dialog.
                    IDownloadManager downloadManager = DownloadManagerFactory.getManager(IDownloadManager.DownloadServiceType.SERVICE_SYSTEM, this);
                    // With active system downloads the user chooses in a dialog; with none, the
                    // press goes to the base back handling.
                    if (downloadManager.getDownloadingCount() > 0) {
                        CommonDialog dialog = new CommonDialog(this);
                        dialog.setKeepAlive(true);
                        dialog.setTitle(R.string.alert_title);
                        dialog.setMessage(getString(R.string.main_api_downloading_msg, downloadManager.getDownloadingCount()));
                        dialog.setPositiveButton(R.string.btn_download, new DoubleQuitClickListener(this));
                        dialog.setCancelButton(R.string.btn_exit,new ExitDownloadClickListener(this , downloadManager));
                        dialog.show();
                    } else {// No download task anymore
                        StatsReportHelper.onEvent(this, "Click_DoubleQuit");
                        super.onBackPressed();
                    }
                }
            }
        }
    }

    /**
     * Tears down in this order: local receiver, cleanupOnDestroy, image loader, molest repository,
     * base class, EventBus, update manager and status bar tint. The bottom view comes last and is
     * set to null so later null checks skip it.
     */
    @Override
    protected void onDestroy() {
        // 0. Unregister message receiver
        this.unregisterMessageReceiver();

        // 1. do cleanup
        this.cleanupOnDestroy();
        //Stop the ImageLoader
        ImageLoader.getInstance().stop();
        MolestCardRepository.getInstance().destroy();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        UpdateManager.getInstance().destroy();
        StatusBarTint.getInstance().detach();
        // 2. unregister component
        if(bottomView != null) {
            bottomView.onDestroy();
            bottomView = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-binds CardManager to this activity on every resume, before refreshOnResume restores
        // the UI state.
        CardManager.getInstance().bindActivity(this);
        this.refreshOnResume();
    }

    @Override
    protected void onPause() {
        // Clears the hidden flag so main_root is visible again when the user returns from an
        // opened external URI.
        mainRootHidden = false;
        super.onPause();
        closeWindow();
        bottomView.onPause();
        PushSettings.getInstance().setPushEnabled(false);
    }

    /**
     * Dismisses the history dialog only when the suggestion fragment exists and has a view.
     */
    private void closeWindow() {
        SearchSuggestFragment sugFragment = (SearchSuggestFragment) getSupportFragmentManager().findFragmentByTag("sug_frag");
        if (sugFragment != null && sugFragment.getView() != null) {
            sugFragment.dismissHistoryDialog();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive while the activity is finishing are dropped, including a queued
        // 1000 or a delayed 1004.
        if (this.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 1000: { // Sent from this.onCreate()
                if (!isTaskRoot()) {
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.uc.searchbox.action.MAIN_LAUNCHED"));
                }
                refreshServices(getApplicationContext());
                reportStartSource();
            }
            break;
            case 1002:
                // Closes the double-press window and drops the toast reference without cancelling
                // the toast.
                this.exitPromptShown = false; // sent from this.onBackPressed()
                exitToast = null;
                break;
            case 1003:
                mainRootHidden = true; // sent from this.handleIntent()
                // The 1 ms delay moves opening the URI to a later pass of the message loop, after
                // the current intent handling has finished.
                mHandler.sendMessageDelayed(mHandler.obtainMessage(1004, msg.obj), 1);
                break;
            case 1004: {// sent from the 1003 case above
                Uri u = (Uri) msg.obj;
                int from;
                // extra.from is read from the current intent when the message is delivered, and is
                // -1 when the extra or the intent is absent.
                from = getIntent() != null ? getIntent().getIntExtra("extra.from", -1) : -1;
                LauncherActivity.openUri(u, from, this);
            }
            break;
        }
    }
    /**
     * 滑动选择布局回调
     * @param item - The position of the new selected page
     */
    @Override
    public void onPageSelected(int item) {
        super.onPageSelected(item);

        this.updatePageVisibility(item);
        // Opening tab 1 stores 2, the same value hideMessageDot stores, and clears the
        // first-session-tab flag, so updateMessageTabBadge no longer shows the dot on the next
        // creation.
        if (item == 1) {
            AppPrefs.setShowMessageNotifyBeforeExit(this, 2);
            // remove first show session tab prompt point if needed
            if (AppPrefs.isFirstShowSessionTab(this)) {
                AppPrefs.setFirstShowSessionTab(this, false);
            }
        }
    }

    /**
     * Treats ViewPager child i as page i; every other child is set GONE.
     */
    private void updatePageVisibility(int item) {
        // 当前页面显示，其余布局全部隐藏。
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            viewPager.getChildAt(i).setVisibility(i == item ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * On the first call this creates the receiver and an UNREAD_MSG filter and registers them with
     * the local broadcast manager.
     */
    private void registerMessageReceiver() {
        IntentFilter intentFilter = null;
        if (messageReceiver == null) {
            this.getMessageReceiver();
            intentFilter = createUnreadFilter();
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, intentFilter);
    }
    /**
     * 消息Tab小红点
     */
    private void updateMessageTabBadge() {
        // The value 1 is stored by showMessageDot and survives restarts, so a dot that was never
        // seen reappears in onCreate.
        if (AppPrefs.getShowMessageNotifyBeforeExit(this) == 1) {
            this.showMessageDot();
        } else if (AppPrefs.isFirstShowSessionTab(this)) {
            this.showMessageDot();
        }
    }
    private IntentFilter createUnreadFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.uc.action.UNREAD_MSG");
        return intentFilter;
    }
    private void unregisterMessageReceiver() {
        if (messageReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
            messageReceiver = null;
        }
    }
    /**
     * Creates the receiver lazily; repeat calls return the same instance until
     * unregisterMessageReceiver clears it.
     */
    private BroadcastReceiver getMessageReceiver() {
        if (messageReceiver == null) {
            messageReceiver = new MainActivity$MessageReceiver(this);
        }
        return messageReceiver;
    }

    /**
     * Shows the tab 1 tip and persists 1, which updateMessageTabBadge reads on the next onCreate;
     * hideMessageDot persists 2 instead.
     */
    final void showMessageDot() {
        bottomView.setTipVisible(1,true);
        AppPrefs.setShowMessageNotifyBeforeExit(this, 1);
    }
    final void hideMessageDot() {
        bottomView.setTipVisible(1,false);
        AppPrefs.setShowMessageNotifyBeforeExit(this, 2);
    }
    @Override
    public void onResultAccepted(String result) {
        MainFragment fragment = (MainFragment) this.findFragmentById(0);
        if (fragment != null) {
            fragment.setSearchText("");
            fragment.setCameraViewVisible(ImageView.VISIBLE);
        }
        MultiWindowManager.getInstance().openWindowFlagged(result, this, 3, "voice", true);
    }
    @Override
    public void onListeningChanged(boolean listening) {
        // Repeated changes inside the fast-click window are ignored entirely, including the
        // tabSource reset.
        if (!UiUtils.isFastClick()) {
            if (guidePage != null && guidePage.isShown()) {
                guidePage.setVisibility(View.GONE);
            }
            // True means voice listening started from a long press; false is a short tap on the
            // circle.
            if (listening) {
                MainFragment fragment = (MainFragment) this.findFragmentById(0);
                if (fragment != null) {
                    fragment.resetFloatTranslation();
                    fragment.setSearchText("");
                    fragment.setCameraViewVisible(View.GONE);
                }
                // tabSource 1 is set by resetSpeech when the circle was used from the message
                // tab.
                if (this.tabSource == 1) {
                    //长按首页小圆圈触发语音搜索统计埋点(消息)
                    StatsReportHelper.onEventWithLabel(this, "Click_Circle_LongPress", "\u5728\u6d88\u606ftab\u957f\u6309\u9996\u9875\u5c0f\u5706\u5708\u89e6\u53d1\u8bed\u97f3\u641c\u7d22");
                } else {
                    //长按首页小圆圈触发语音搜索埋点
                    StatsReportHelper.onEventWithLabel(this, "Click_Circle_LongPress", "\u5728\u9996\u9875\u957f\u6309\u9996\u9875\u5c0f\u5706\u5708\u89e6\u53d1\u8bed\u97f3\u641c\u7d22");
                }
            } else {
                MainFragment fragment = (MainFragment) this.findFragmentById(0);
                if (fragment != null) {
                    fragment.dismissSearchPanel();
                }
                // With no message count, the tap shows a molest card. Otherwise it logs by show
                // type 20 versus any other type, posts StateEvent 201 and refreshes the messages.
                if(CorePrefs.getMessageCount(this) == 0){
                    triggerMolestCard();
                } else {
                    if(bottomView.getMainCenterView().getMessageShowType() == 20){
                        StatsReportHelper.onEventWithLabel(this, "Click_AppAlarm", "\u70b9\u51fb\u4e00\u6b21\u9996\u9875\u5f3a\u63d0\u9192");
                    }else{
                        StatsReportHelper.onEventWithLabel(this, "Click_AppAlarm", "\u70b9\u51fb\u4e00\u6b21\u5f31\u63d0\u9192");
                    }
                    EventHub.postOnMainThread(new StateEvent(201));
                    bottomView.refreshMessage();
                }
                if (this.tabSource == 1) {
                    //点击首页小圆圈触触发点击首页小圆圈埋点(消息)
                    StatsReportHelper.onEventWithLabel(this, "Click_Circle", "\u5728\u6d88\u606ftab\u70b9\u51fb\u9996\u9875\u5c0f\u5706\u5708");
                } else {
                    //点击首页小圆圈触发点击首页小圆圈埋点(首页)
                    StatsReportHelper.onEventWithLabel(this, "Click_Circle", "\u5728\u9996\u9875\u70b9\u51fb\u9996\u9875\u5c0f\u5706\u5708");
                }
            }
            // It is reset after each handled change, so the message-tab label is logged at most
            // once per resetSpeech switch.
            this.tabSource = 0;// restore
        }
    }

    @Override
    public void onSessionReset(String message) {
        // Puts the given message into the home search box and shows the camera view.
        MainFragment fragment = (MainFragment) this.findFragmentById(0);
        if (fragment != null) {
            fragment.setSearchText(message);
            fragment.setCameraViewVisible(ImageView.VISIBLE);
        }
    }
    @Override
    public void onPartialResult(String partialResult) {
        // Writes the partial recognition text into the home search box as it arrives.
        MainFragment fragment = (MainFragment) this.findFragmentById(0);
        if (fragment != null) {
            fragment.setSearchText(partialResult);
        }
    }
    /**
     * Does nothing until the repository is ready, and consumes one flag per call. With both flags
     * set, the first call shows the first tip (button type 5), the second call shows the second
     * tip (button type 6), and later calls send a plain molest card.
     */
    public void triggerMolestCard() {
        if(MolestCardRepository.getInstance().isReady()){
            if(CommonParams.getInstance().isCreateMolestCardAtFirst()){
                showFirstMolestTip();
            }else if(CommonParams.getInstance().isCreateMolestCardAtSecond()){
                CommonParams.getInstance().setCreateMolestCardAtSecond(false);
                MolestCardWithButton msg = new MolestCardWithButton();
                msg.content = getString(R.string.create_molest_tip_at_second);
                MolestCardWithButton.ButtonParams btParam = new MolestCardWithButton.ButtonParams();
                btParam.buttonType = 6;
                btParam.name = getString(R.string.create_molest_tip_ok_button);
                msg.buttons = new ArrayList<>(1);
                msg.buttons.add(btParam);
                MolestCard card = new MolestCard();
                card.type = "molest";
                card.withButton = msg;
                CardManager.getInstance().sendTempCard(card);
            }else {
                MolestCard card = new MolestCard();
                card.type = "molest";
                CardManager.getInstance().sendTempCard(card);
            }
        }
    }
    /**
     * Clears the first flag before sending, so this tip is shown only once; CommandEvent 105 also
     * reaches it.
     */
    private void showFirstMolestTip() {
        CommonParams.getInstance().setCreateMolestCardAtFirst(false);
        MolestCardWithButton msg = new MolestCardWithButton();
        msg.content = getString(R.string.create_molest_tip_at_first);
        MolestCardWithButton.ButtonParams btParam = new MolestCardWithButton.ButtonParams();
        btParam.buttonType = 5;
        btParam.name = getString(R.string.create_molest_tip_ok_button);
        msg.buttons = new ArrayList<>(1);
        msg.buttons.add(btParam);
        MolestCard card = new MolestCard();
        card.type = "molest";
        card.withButton = msg;
        CardManager.getInstance().sendTempCard(card);
    }
    /**
     * 返回主页
     */
    @Override
    public void resetSpeech() {
        // Coming back from another tab selects tab 0 in both the pager and the bottom view through
        // selectTabSilently and marks tabSource 1; staying on tab 0 leaves it at 0.
        if (this.viewPager.getCurrentItem() != 0) {
            this.viewPager.setCurrentItem(0);
            bottomView.selectTabSilently(0);
            this.tabSource = 1;
        } else {
            this.tabSource = 0;
        }
    }
    /**
     * 具体事件分发
     * @param ev 触碰事件
     *
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches that start in the bottom center view are not tracked, so their moves leave the
        // bottom view alone.
        if(ev.getAction() ==  MotionEvent.ACTION_DOWN) {
            Rect vRect = new Rect();
            bottomView.getMainCenterView().getGlobalVisibleRect(vRect);
            if(vRect.contains((int)ev.getX(), (int)ev.getY()) ) {
                return super.dispatchTouchEvent(ev);
            }
            touchDownY = (int)ev.getY();         //当前Y
            touchDownX = (int)ev.getX();         //当前X
        } else if(ev.getAction() ==  MotionEvent.ACTION_MOVE) {
            // 0 means no down is tracked, so a down at exactly y 0 is also treated as untracked.
            if(touchDownY == 0) {
                return super.dispatchTouchEvent(ev);
            }
            int dy = (int)ev.getY() - touchDownY;             //两次Y坐标差值
            int dx = (int)ev.getX() - touchDownX;
            // Only mostly vertical moves count. With a slop of 16, dy 40 with dx 10 shows the
            // bottom view, dy -40 hides it and dy 10 does nothing. This repeats on every move
            // event past the slop.
            if ( Math.abs(dy) > Math.abs(dx) ){
                if (dy > mTouchSlop) {
                    bottomView.show();
                } else if (dy < -mTouchSlop) {
                    bottomView.hide();
                }
            }
        } else if(ev.getAction() ==  MotionEvent.ACTION_UP || ev.getAction() ==  MotionEvent.ACTION_CANCEL) {
            // Clearing both coordinates ends tracking until the next down.
            touchDownY = 0;
            touchDownX = 0;
        }
        // Every path passes the event on to the base class, so this method only observes touches.
        return super.dispatchTouchEvent(ev);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to MainFragment only while it is added, after the base class has
        // received them.
        MainFragment fragment = (MainFragment) this.findFragmentById(0);
        if (fragment != null && fragment.isAdded()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void reportStartSource() {
        // The launch time is stored on every run of message 1000.
        StatsPrefs.setLaunchTime(this, System.currentTimeMillis());
        Intent intent = getIntent();
        if(intent != null){
            Uri uri = getIntent().getData();
            String label = getIntent().getStringExtra("shortcur_title");
            // Label choice: an smss scheme with path /app/speech logs one fixed label and other
            // smss paths log nothing. Other schemes log the shortcut title if present, otherwise
            // one of two fixed labels depending on extra.from. An intent with no data logs the
            // home label.
            if(uri != null){
                if("smss".equals(uri.getScheme())){//语音
                    if("/app/speech".equals(uri.getPath())){
                        StatsReportHelper.onEventWithLabel(this, "View_Start", "\u8bed\u97f3");
                    }
                }else{
                    if(TextUtils.isEmpty(label)){
                        if(intent.hasExtra("extra.from")){
                            //推送
                            StatsReportHelper.onEventWithLabel(this, "View_Start", "\u63a8\u9001");
                        }else{
                            //第三方应用启动
                            StatsReportHelper.onEventWithLabel(this, "View_Start", "\u7b2c\u4e09\u65b9\u5e94\u7528\u542f\u52a8");
                        }
                    }else{
                        //从桌面快捷方式进入 标签值为快捷键标题
                        StatsReportHelper.onEventWithLabel(this, "View_Start", label);
                    }
                }
            }else{
                /* 从首页启动 */
                StatsReportHelper.onEventWithLabel(this, "View_Start", "\u9996\u9875");
            }
        }
    }

    private void refreshServices(Context context) {
        // Skipped entirely without a network, so nothing is scheduled until the next 1000 message.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return;
        }
        /* 刷新城市数据 */
        CityUpdateScheduler.scheduleIfDue(context, true);

        /* 刷新搜索引擎 */
        SearchEngineExtractManager.getInstance(context).refreshExtractList(context, true);

        CategoryUpdateScheduler.scheduleIfDue(context, true);
        DataVersionChecker.checkDataVersion(context, true);

        /* 刷新生活服务中的定位信息 */
        LifeServiceApp.enableLocation(context);
    }

    private void cleanupOnDestroy() {
        // reset the multi-window state
        MultiWindowManager.getInstance().reset();
        // Background initialisation is queued on the background pool from onDestroy, and
        // LifeServiceApp is preloaded with the application context rather than the activity.
        ThreadPoolManager.getInstance().executeBkg(new BackgroundInitTask(this));

        LifeServiceApp.getInstance();
        LifeServiceApp.preload(this.getApplicationContext());
    }

    private void refreshOnResume() {
        // INVISIBLE rather than GONE while an external URI is opening, so main_root keeps its
        // place in the layout.
        findViewById(R.id.main_root).setVisibility(mainRootHidden ? View.INVISIBLE : View.VISIBLE);

        // Being on tab 1 at resume counts as having seen the messages, so the dot is hidden and 2
        // is persisted.
        if (viewPager.getCurrentItem() == 1 && bottomView != null) {//消息页被切换到前台
            this.hideMessageDot();
        }
        if (bottomView != null) {
            bottomView.onResume();
        }
        // The same notification id that onCreate cancels is cancelled on every resume, together
        // with all push notifications.
        NotificationHelper.cancelNotification(AppState.getAppContext(), 2000000);
        PushEventManager.getInstance().cancelAllNotifications();
    }

    @Override
    public void onStop() {
        // Re-initialises the fake-notification times on stop when they are enabled, as onCreate
        // does.
        if(NotifyPrefs.isFakeNotificationOn(AppState.getAppContext())){
            FakeNotifyManager.initFakeNotifyTimes(AppState.getAppContext());

        }
        super.onStop();
    }

    @Override
    public void onFragmentAttached(Fragment attached) {
        removeFragmentWithAnim(attached, 0);
    }

    @Override
    public void onFragmentDetached(Fragment detached) {
        // The exit animation id is looked up by name at runtime; getIdentifier returns 0 if
        // anim_slide_top_out does not exist.
        removeFragmentWithAnim(detached, this.getResources().getIdentifier("anim_slide_top_out", "anim", this.getPackageName()));

    }

    @Override
    public void onFragmentVisible(Fragment visible) {
        // Any fragment that becomes visible makes the home fragment reload its cards.
        MainFragment fragment = (MainFragment) this.findFragmentById(0);
        if (fragment != null) {
            fragment.reloadCards();
        }
    }

    private void removeFragmentWithAnim(Fragment fragment, int exitAnim) {
        // Removes QuickSearchWindow first in its own transaction, then the given fragment, both
        // committed with state loss allowed. The home cards are then refreshed and refreshOnResume
        // re-applies visibility and notification state.
        Fragment quickSearchWindow = getSupportFragmentManager().findFragmentByTag("QuickSearchWindow");
        if (quickSearchWindow != null) {
            FragmentTransaction ft1 = getSupportFragmentManager().beginTransaction();
            ft1.remove(quickSearchWindow);
            ft1.commitAllowingStateLoss();
        }
        FragmentTransaction ft2 = getSupportFragmentManager().beginTransaction();
        ft2.remove(fragment);
        ft2.commitAllowingStateLoss();

        MainFragment mainFragment = (MainFragment) this.findFragmentById(0);
        if (mainFragment != null) {
            mainFragment.refreshCards();
        }
        this.refreshOnResume();
    }

    @Override
    public void onTabClick(int targetTabId) {
        super.onTabClick(targetTabId);
        switch (targetTabId) {
            case 0:
                StatsReportHelper.onEvent(this, "Click_HeadTab");
                break;
            case 1:
                StatsReportHelper.onEvent(this, "Click_MsgTab");
                break;
        }
    }

    @Override
    public void onTabSelected(int tabId) {
        // Selecting a tab also runs onPageSelected, so tab 1 persists the dot as seen; the tip of
        // the selected tab is hidden as well.
        this.onPageSelected(tabId);
        bottomView.setTipVisible(tabId,false);
        switch (tabId) {
            case 0:
                StatsReportHelper.onEvent(this, "Click_HeadTab");
                break;
            case 1:
                StatsReportHelper.onEvent(this, "Click_MsgTab");
                break;
        }
    }
    public void onEventMainThread(PushEvent event) {
        if(event != null){
            // Pushes with msg "shenquan" and a non-empty URL open a CouponDialogHelper notice over
            // whatever activity is on top; every other push goes to the bottom view.
            if("shenquan".equals(event.getMsg())){
                String url = event.getUrl();
                if(!TextUtils.isEmpty(url)){
                    Activity activity = AppVersion.getTopActivity();
                    if(activity != null){
                        CouponDialogHelper.getInstance().showCouponNotify(activity,url,event.getText());
                    }
                }
            }else{
                if(bottomView != null){
                    WebBrowserFragment browserFragment = (WebBrowserFragment) getSupportFragmentManager().findFragmentByTag("browser_frag");
                    boolean isBrowser = browserFragment != null && browserFragment.getUserVisibleHint();
                    if(!isBrowser){
                        // isBrowser is true when the in-app browser fragment is visible or
                        // WebBrowserActivity is on top, and it is passed to showMessage.
                        isBrowser = SystemUtils.isActivityOnTop("com.uc.searchbox.browser.WebBrowserActivity");
                    }
                    bottomView.showMessage(event.getStrength(), event.getImg(), isBrowser);
                    MainFragment mainFragment = (MainFragment) this.findFragmentById(0);
                    // The bottom view is revealed unless the home search panel is open.
                    if(mainFragment == null || !mainFragment.isSearchPanelShowing()){
                        bottomView.show();
                    }
                }
            }
        }
    }
    public void onEventMainThread(AuthEvent event) {
        // Message 30 hides the dot for returning users, while for a new user it only clears the
        // new-user flag and leaves the dot; both then re-sort the cards and post StateEvent 202.
        // Message 37 dismisses card 101 and clears push notifications.
        if (event.message == 30) {
            if (!NewUserPrefs.isNewUser(this)) {
                hideMessageDot();
            } else {
                NewUserPrefs.setNewUser(this, false);
            }
            CardManager.getInstance().resetSort(false);
            EventHub.postOnMainThread(new StateEvent(202));
        }  else if (event.message == 37) {
            CardManager.getInstance().dismissCard(101);
            PushEventManager.getInstance().cancelAllNotifications();
            if(bottomView != null){
                bottomView.refreshMessage();
            }
        }
    }
    public void onEventMainThread(CommandEvent event) {
        // 101 re-sorts and posts 202; 102 adds a Subscriber taken from obj and refreshes the
        // header, ignoring other types. 103 and 104 show the first or second guide image with the
        // bottom view shown at once, and 105 shows the first molest tip if it is still pending.
        if (event.message == 101) {
            CardManager.getInstance().resetSort(false);
            EventHub.postOnMainThread(new StateEvent(202));
        } else if(event.message == 102){
            if(event.obj != null && event.obj instanceof Subscriber){
                Subscriber subscriber = (Subscriber)event.obj;
                CardManager.getInstance().addSubscriber(subscriber);
                CardManager.getInstance().requestHeaderRefresh();
            }
        } else if (event.message == 103) {
            if(bottomView != null){
                bottomView.showWithDuration(0);
            }
            guidePage.setVisibility(View.VISIBLE);
            guidePage.setImageResource(R.drawable.guide_first);
        } else if (event.message == 104) {
            if(bottomView != null){
                bottomView.showWithDuration(0);
            }
            guidePage.setVisibility(View.VISIBLE);
            guidePage.setImageResource(R.drawable.guide_second);
        } else if(event.message == 105) {
            if(CommonParams.getInstance().isCreateMolestCardAtFirst()){
                showFirstMolestTip();
            }
        }
    }
    public void onEventMainThread(StateEvent event) {
        // 201 re-sorts with true and, when both the home fragment and a last push exist, rebuilds
        // the pushed card from it. 202 refreshes and clears push notifications only when the
        // bottom view exists, and 203 shows the last shown push and clears the pending ones.
        if(event.message == 201){
            CardManager.getInstance().resetSort(true);
            MainFragment fragment = (MainFragment) this.findFragmentById(0);
            // The card is rebuilt from the last push event, if one came, while the main fragment exists.
            PushEvent event_pre = PushEventManager.getInstance().getLastEvent();
            if (fragment != null && event_pre != null) {
                ICard memCard = new ICard(event_pre.card_name,event_pre.type,event_pre.id);
                PushEventManager.getInstance().setCard(memCard);
            }
            if(bottomView != null){
                bottomView.refreshMessage();
            }
        } else if(event.message == 202){
            if(bottomView != null){
                bottomView.refreshMessage();
                PushEventManager.getInstance().cancelAllNotifications();
            }
        } else if(event.message == 203){
            if(bottomView != null){
                bottomView.showPushEvent(PushEventManager.getInstance().getLastShownEvent());
                PushEventManager.getInstance().clearPendingEvents();
            }
        }

    }

    /**
     * Returns null after onDestroy.
     */
    public MainBottomView getBottomView() {
        return bottomView;
    }
}
