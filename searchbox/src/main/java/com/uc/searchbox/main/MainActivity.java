/*
 * Home screen that builds the card feed and searchbox, and routes incoming intents to a web
 * search, link opening or a browser fragment. onCreate lays out cards from CardManager and posts
 * MSG_MAIN_INIT. Handling it reports the launch source and schedules MSG_MAIN_LAUNCHED 600 ms
 * later, which starts network services and notifies the card flow. Back presses go to the float
 * panel, then the browser fragment, then a two-press exit that checks for active downloads.
 * hideRoot, set when a link is opened and cleared on pause, decides whether the root view shows on
 * resume and after a fragment is removed.
 */
package com.uc.searchbox.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.uc.searchbox.base.BaseFragmentActivity;
import com.uc.searchbox.baselib.stats.AppPrefs;
import com.uc.searchbox.baselib.stats.StatisticsHelper;
import com.uc.searchbox.baselib.task.TaskExecutor;
import com.uc.searchbox.baselib.update.ConfigUpdater;
import com.uc.searchbox.baselib.update.DataUpdater;
import com.uc.searchbox.baselib.util.FeedScrollHandler;
import com.uc.searchbox.baselib.util.Logger;
import com.uc.searchbox.baselib.util.MessageCallback;
import com.uc.searchbox.baselib.util.NetworkUtils;
import com.uc.searchbox.baselib.util.WeakHandler;
import com.uc.searchbox.commonui.dialog.CommonDialog;
import com.uc.searchbox.commonui.util.ToastUtils;
import com.uc.searchbox.lifeservice.LifeServiceManager;
import com.uc.searchbox.main.activities.LauncherActivity;
import com.uc.searchbox.main.card.CardInfo;
import com.uc.searchbox.main.card.CardManager;
import com.uc.searchbox.main.card.CardView;
import com.uc.searchbox.main.card.CardViewFactory;
import com.uc.searchbox.main.card.CardViewFlow;
import com.uc.searchbox.main.views.FloatSearchboxView;
import com.uc.searchbox.main.views.SearchboxView;
import com.uc.searchbox.search.browser.BrowserHost;
import com.uc.searchbox.search.browser.WebBrowserFragment;
import com.uc.searchbox.search.core.SearchConfigManager;
import com.uc.searchbox.search.core.SearchManager;
import com.uc.searchbox.search.download.lib.DownloadManagerFactory;
import com.uc.searchbox.search.download.lib.IDownloadManager;
import com.uc.searchbox.update.UpdateManager;

public class MainActivity extends BaseFragmentActivity implements MessageCallback, BrowserHost {
    private static final boolean DEBUG = FeedScrollHandler.isDebug();

    private Handler mHandler=new WeakHandler(this);

    /**
     * Message codes handled in handleMessage; code 1004 is used there as a literal for the second
     * step of opening a link.
     */
    private static final int MSG_MAIN_INIT=1000;
    private static final int MSG_MAIN_LAUNCHED = 1001;
    private static final int MSG_DOBULE_CLICK = 1002;
    private static final int MSG_OPEN_LINK = 1003;

    /**
     * Values of the extra.action intent extra, dispatched by handleAction.
     */
    private static final int ACTION_EXIT = 0;
    private static final int ACTION_SHOW_BROWSER = 1;
    private static final int ACTION_CLOSE_BROWSER = 2;

    private SearchboxView searchbox;
    private View floatPanel;
    private CardViewFlow cardFlow;
    private View rootView;
    /**
     * When true, updateRootVisibility makes the root invisible; set by MSG_OPEN_LINK, cleared in
     * onPause and by intents without extra.action.
     */
    private boolean hideRoot;

    private long mStartTime;
    /**
     * True for 2500 ms after a first back press; a second press in that window starts the exit
     * path.
     */
    private boolean backPressedOnce;
    private Toast exitToast=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Taken before super.onCreate, so the debug startup time includes the base class setup.
        mStartTime=System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        
        StatisticsHelper.onEvent(FeedScrollHandler.getAppContext(), "View_Main");
        StatisticsHelper.updateOnlineConfig(getApplicationContext());

        setContentView(MainLayoutRes.main_layout);
        // initView runs first because registerCardFlow and handleIntent, through removeFragment,
        // use cardFlow and rootView.
        initView();
        initData();
        registerCardFlow();

        // Sent through the queue, so launch reporting runs after onCreate returns.
        mHandler.obtainMessage(MSG_MAIN_INIT).sendToTarget();
    }

    @Override
    protected boolean isCheckedToday() {
    	// When the base reports the day as not yet checked and the network is up, an update check
    	// is also started; the base result is returned unchanged.
    	boolean isDay = super.isCheckedToday();
        if (!isDay) {
           if (NetworkUtils.isNetworkAvailable(this)) {
               UpdateManager.getInstance().checkUpdate();
           }
        } 
		return isDay;
    }
    
    private void unregisterCardFlow() {
        cardFlow.unregister(this);
    }

    private void registerCardFlow() {
        cardFlow.register(this);
    }

    private void initView() {
        cardFlow = (CardViewFlow) findViewById(MainIdRes.card_flow);
        rootView = findViewById(MainIdRes.main_root);

        // Default cards are loaded each time the view is built; onDestroy resets CardManager
        // afterwards.
        CardManager.getInstance().initDefaultCards();
        for(CardInfo ci:CardManager.getInstance().getCards()){
            cardFlow.addCard(CardViewFactory.create(ci));
        }

        searchbox = (SearchboxView) rootView.findViewById(MainIdRes.searchbox);

        floatPanel = rootView.findViewById(MainIdRes.float_panel);
        // The card flow serves as both the feed header and the feed view for the searchbox.
        searchbox.setFloatPanel(floatPanel);
        searchbox.setFeedHeaderView(cardFlow);
        searchbox.setFeedView(cardFlow);
    }

    private void initData() {
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent keeps getIntent current for the 1004 link step, which reads extra.from from
        // it.
        setIntent(intent);
        handleIntent(intent);
        cardFlow.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // While the float panel is visible, back goes only to the floating searchbox view and is
        // recorded as a statistics event.
        if(searchbox.isFloatPanelVisible()){
            ((FloatSearchboxView) floatPanel.findViewById(MainIdRes.searchbox)).setFloatVisible(true);
            StatisticsHelper.onLabeledEvent(this, "Click_Sug_Back", "点击物理返回按钮");
        }else{
            WebBrowserFragment wf=(WebBrowserFragment) getSupportFragmentManager().findFragmentByTag("browser_frag");
            // An open browser fragment takes the back press, so the exit prompt never appears
            // while it exists.
            if(wf!=null){
                wf.handleBackPress();
            }else if(!backPressedOnce){
                // First press: arm a 2500 ms timer that clears backPressedOnce and the toast
                // reference, and show the exit prompt.
                mHandler.sendEmptyMessageDelayed(MSG_DOBULE_CLICK, 2500);
                backPressedOnce=true;
                exitToast = ToastUtils.show(this, getString(MainStringRes.exit_app_prompt), Toast.LENGTH_SHORT);
            }else{
            	if(exitToast!=null){
            		exitToast.cancel();
            		exitToast = null;
            	}
                // Second press in the window: cancel the prompt; if the system download manager
                // still has downloads, a dialog offers to continue or exit, otherwise default back
                // handling exits.
                IDownloadManager dlm = DownloadManagerFactory.getManager(
                        IDownloadManager.DownloadServiceType.SERVICE_SYSTEM, this);
                if(dlm.getDownloadingCount()>0){
                    final CommonDialog dialog = new CommonDialog(this);
                    dialog.setAutoDismiss(true);
                    dialog.setTitle(MainStringRes.alert_title);
                    dialog.setMessage(getString(MainStringRes.downloading_msg, dlm.getDownloadingCount()));
                    dialog.setPositiveButton(MainStringRes.btn_download,new DownloadContinueListener(this));
                    dialog.setNegativeButton(MainStringRes.btn_exit, new ExitConfirmListener(this, dlm));
                    dialog.show();
                }else{
                    StatisticsHelper.onEvent(this, "Click_DoubleQuit");
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
    	// MAIN_DESTROYED is broadcast only when this activity is not the task root, the same
    	// condition as the MAIN_LAUNCHED broadcast.
    	if(!isTaskRoot()){
    		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.uc.searchbox.action.MAIN_DESTROYED"));
    	}
        // Pending messages are dropped first, so no queued launch, link or back-timer message
        // reaches a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        resetSearchState();
        unregisterCardFlow();
        cardFlow.onDestroy();
        super.onDestroy();
        // CardManager is reset only after the card flow and the base class are torn down.
        CardManager.getInstance().reset();
    }

    @Override
    protected void onResume() {
        super.onResume();
        cardFlow.onResume();
        updateRootVisibility();
    }

    @Override
    protected void onPause() {
        // Cleared before pausing so the next onResume shows the root again unless a new link sets
        // it.
        hideRoot=false;
        super.onPause();
        cardFlow.onPause();
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive while finishing are ignored.
        if(isFinishing()){
            return;
        }
        switch(msg.what){
            case MSG_MAIN_INIT:
                if(DEBUG){
                    Logger.d("MainActivity", "startup take time: "+(System.currentTimeMillis()-mStartTime));
                }
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_MAIN_LAUNCHED), 600);

                reportStartSource();
                break;
            case MSG_MAIN_LAUNCHED:
            	if(!isTaskRoot()){
            		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.uc.searchbox.action.MAIN_LAUNCHED"));
            	}
                onMainLaunched();
                break;
            case MSG_DOBULE_CLICK:
                backPressedOnce=false;
                exitToast = null;
                break;
            // Opening a link takes two steps: hideRoot is set now, and message 1004 carrying the
            // same URI is posted 1 ms later to open it.
            case MSG_OPEN_LINK: {
                hideRoot=true;
                mHandler.sendMessageDelayed(mHandler.obtainMessage(1004, msg.obj), 1);
                break;
            }
            case 1004:
                Uri uri = (Uri) msg.obj;
                // extra.from from the current intent is passed along, or -1 when there is no
                // intent or no such extra.
                LauncherActivity.openUri(uri, getIntent()==null?-1:getIntent().getIntExtra("extra.from", -1), this);
                break;
        }
    }

    private void handleIntent(Intent intent) {
        // Intents with extra.action go to handleAction; others reset hideRoot and either search a
        // non-empty query extra for ACTION_WEB_SEARCH or open the intent's data URI.
        if (intent == null) return;

        if(intent.hasExtra("extra.action")){
            handleAction(intent.getIntExtra("extra.action", -1), intent);
        }else{
            hideRoot=false;
            if (Intent.ACTION_WEB_SEARCH.equals(intent.getAction())) {
                String query = intent.getStringExtra("query");
                if (!TextUtils.isEmpty(query)) {
                    SearchManager.getInstance().search(query, this, -1, "submit");
                }
            } else{
                Uri uri = intent.getData();
                if (uri != null) {
                    Message msg = mHandler.obtainMessage(MSG_OPEN_LINK, uri);
                    // handleMessage is called directly, not sent, so MSG_OPEN_LINK runs at once;
                    // the URI has already been copied into the 1004 message when recycle clears
                    // this one.
                    mHandler.handleMessage(msg);
                    msg.recycle();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        // The card flow sees the result before the base class.
        cardFlow.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void reportStartSource() {
    	// After the launch time is saved, the source is labeled: an smss URI with path /app/speech
    	// counts as voice, and other smss paths log nothing; other URIs log the shortcut title, or
    	// push when extra.from is set, or a third-party app otherwise; no URI counts as the home
    	// icon.
    	AppPrefs.saveLaunchTime(this, System.currentTimeMillis());
    	Intent intent=getIntent();
    	if(intent!=null){
    		Uri uri = intent.getData();
    		String shortcutTitle=getIntent().getStringExtra("shortcur_title");
    		if(uri!=null){
    			if("smss".equals(uri.getScheme())){
	    			if("/app/speech".equals(uri.getPath())){
						StatisticsHelper.onLabeledEvent(this, "View_Start", "语音");
	                }
    			}else{
                	if(TextUtils.isEmpty(shortcutTitle)){
	                	if(intent.hasExtra("extra.from")){
		                	//通知
							StatisticsHelper.onLabeledEvent(this, "View_Start", "推送");
		                }else{
		                	//第三方引用
							StatisticsHelper.onLabeledEvent(this, "View_Start", "第三方应用启动");
		                }
                	}else{
                        StatisticsHelper.onLabeledEvent(this, "View_Start", shortcutTitle);
                	}
                }
    		}else{
                //搜索框主图标启动
				StatisticsHelper.onLabeledEvent(this, "View_Start", "首页");
            }
    	}
    }

    /**
     * handle action from intent
     */
    private void handleAction(int action, Intent intent) {
        switch(action){
            //browser
            case ACTION_SHOW_BROWSER:{
            // An existing browser fragment is reused, and gets the new intent only when its view
            // exists; otherwise a new one is added over main_root with the intent extras as
            // arguments.
            WebBrowserFragment wf =
                (WebBrowserFragment) getSupportFragmentManager().findFragmentByTag("browser_frag");
            if(wf==null){
                wf = new WebBrowserFragment();
                Bundle bundle = intent.getExtras();
                if (bundle != null && wf.getArguments() == null) {
                    wf.setArguments(bundle);
                }
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(MainIdRes.main_root, wf, "browser_frag");
                ft.commitAllowingStateLoss();
            }else if (wf.getView()!=null){
                wf.loadIntent(intent);
            }}break;
            case ACTION_CLOSE_BROWSER:{
                WebBrowserFragment wf =
                        (WebBrowserFragment) getSupportFragmentManager().findFragmentByTag("browser_frag");
                // Closing removes the browser fragment with no exit animation.
                if(wf!=null){
                    removeFragment(wf, 0);
                }
            }break;

            case ACTION_EXIT:
                finish();
                break;
            default:
                break;
        }
    }

    private void onMainLaunched(){
        initNetworkServices(getApplicationContext());
        cardFlow.onLaunched();
    }

    /**
     * Initialize network services if network available, else nothing to do.
     */
    private void initNetworkServices(Context context){
        if (NetworkUtils.isNetworkAvailable(context)) {
            ConfigUpdater.update(context, true);
            SearchConfigManager.getInstance(context).update(context, true);
            DataUpdater.update(context, true);
            LifeServiceManager.initNetwork(context);
        }
    }

    private void resetSearchState(){
        SearchManager.getInstance().reset();
        // Cleanup for the destroyed activity is posted to TaskExecutor instead of running inline.
        TaskExecutor.getInstance().post(new MainDestroyTask(this));
        LifeServiceManager.release(getApplicationContext());
    }

    @Override
    public void onFragmentRemove(Fragment f) {
        removeFragment(f, 0);
    }
    @Override
    public void onFragmentRemoveAnimated(Fragment f) {
        // The animation is looked up by name; getIdentifier returns 0 when it is missing, which
        // removes the fragment without an exit animation.
        removeFragment(f, getResources().getIdentifier("anim_slide_top_out", "anim", getPackageName()));
    }

    @Override
    public void onFragmentShown(Fragment f) {
        resetCardFlow();
    }

    private void resetCardFlow(){
        cardFlow.reset();
    }

    private void clearCardFlowViews(){
        cardFlow.clearViews();
    }

    private void removeFragment(Fragment f, int animationId) {
        // Any QuickSearchWindow fragment is removed first, in its own transaction.
        final Fragment qsw = getSupportFragmentManager().findFragmentByTag("QuickSearchWindow");
        if(qsw!=null){
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(qsw);
            ft.commitAllowingStateLoss();
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Only the exit animation is set; the enter animation is 0.
        ft.setCustomAnimations(0, animationId);
        ft.remove(f);
        ft.commitAllowingStateLoss();
        // After removal the card flow views are cleared, and the root is shown or hidden according
        // to hideRoot.
        clearCardFlowViews();
        updateRootVisibility();
    }

    private void updateRootVisibility(){
        rootView.setVisibility(hideRoot ?View.INVISIBLE:View.VISIBLE);
    }

    public void refreshHeaderCard(){
        CardView headerCardView = cardFlow.getCardView(CardManager.CardViewType.HEADER);
        // Only the header card is refreshed, and only if the flow has one.
        if(headerCardView!=null){
            headerCardView.refresh();
        }
    }
}
