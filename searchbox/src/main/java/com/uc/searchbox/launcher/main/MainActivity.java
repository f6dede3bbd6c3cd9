/*
 * Runs the launcher home screen. It shows cached hot queries and search-panel entries, the
 * open-window count and a download badge, and it opens a settings popup. Most work runs through
 * numbered messages on one CommonHandler: creation posts 1000, which 600 ms later becomes 1001,
 * and 1001 refreshes cloud config, search entries, hot queries, extract scripts and city when the
 * network is up. A data Uri in an intent goes through 1003 and then 1004, and the intentHandling
 * flag keeps the content hidden in onResume while that Uri is being opened. Leaving needs two back
 * presses within 2.5 seconds, with a dialog first if downloads are running.
 */
package com.uc.searchbox.launcher.main;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.mobileapp.common.service.facade.version.model.ClientUpdateCheckRes;
import com.cyrano.speech.SpeechFragment;
import com.uc.searchbox.baselib.base.BaseActivity;
import com.uc.searchbox.baselib.io.AppCacheManager;
import com.uc.searchbox.baselib.manager.CloudConfigMgr;
import com.uc.searchbox.baselib.manager.LibPreference;
import com.uc.searchbox.baselib.manager.MyLocationMgr;
import com.uc.searchbox.baselib.task.GsonHelper;
import com.uc.searchbox.baselib.threadpool.ThreadManager;
import com.uc.searchbox.baselib.utils.CommonHandler;
import com.uc.searchbox.baselib.utils.CommonHandler.MessageHandler;
import com.uc.searchbox.baselib.utils.NetworkUtils;
import com.uc.searchbox.commonui.utils.ToastUtils;
import com.uc.searchbox.launcher.AnimRes;
import com.uc.searchbox.launcher.DimenRes;
import com.uc.searchbox.launcher.DrawableRes;
import com.uc.searchbox.launcher.IntegerRes;
import com.uc.searchbox.launcher.LayoutIds;
import com.uc.searchbox.launcher.StringRes;
import com.uc.searchbox.launcher.ViewIds;
import com.uc.searchbox.launcher.cache.LauncherCache;
import com.uc.searchbox.launcher.engine.dto.SearchHots;
import com.uc.searchbox.launcher.engine.task.HotQueryTask;
import com.uc.searchbox.launcher.engine.task.SearchEntryTask;
import com.uc.searchbox.launcher.main.views.MainSettingView;
import com.uc.searchbox.launcher.main.views.SearchEntranceView;
import com.uc.searchbox.launcher.main.views.SearchHotView;
import com.uc.searchbox.search.activities.CommonFragmentActivity;
import com.uc.searchbox.search.browser.WebBrowserFragment;
import com.uc.searchbox.search.download.lib.IDownloadManager;
import com.uc.searchbox.search.download.lib.IDownloadManager.DownloadServiceType;
import com.uc.searchbox.search.download.lib.IDownloadManager.stub;
import com.uc.searchbox.search.manager.MultiWindowManager;
import com.uc.searchbox.search.manager.SearchEngineExtractJSMgr;
import com.uc.searchbox.search.preference.CorePreference;
import com.uc.searchbox.search.views.CommonDialog;
import com.uc.searchbox.upgrade.UpgradeHelper;
import com.uc.searchbox.upgrade.UpgradeListener;
import com.uc.searchbox.upgrade.UpgradeManager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements OnClickListener, MessageHandler, UpgradeListener {
	private View multiWindowView;
	private TextView multiWindowCountView;
	private ImageView menuView;
	ImageView downloadNotifyView;
	private ImageView settingButton;
	SearchHotView searchHotView;
	private SearchEntranceView searchEntranceView;
	MainSettingView settingView;
	PopupWindow settingPopup;
	private View contentView;
	/**
	 * True between a first back press and message 1002, which is sent 2500 ms later. A second back
	 * press while it is true leaves the screen.
	 */
	private boolean exitPending;
	private long createTime;
	private Toast exitToast = null;
	/**
	 * Set while a Uri from an intent is being opened. onResume hides the content while it is true,
	 * and onPause clears it.
	 */
	private boolean intentHandling = false;
	/**
	 * Starts true so the count badge animates on first show. After one run it stays false until
	 * onNewIntent passes the enable extra.
	 */
	private boolean multiWindowAnimEnabled = true;
	private Animation multiWindowAnim;
	IDownloadManager downloadManager = null;
	CommonDialog exitDialog = null;
	/**
	 * Every numbered message in handleMessage goes through this handler. onDestroy drops all
	 * pending ones.
	 */
	private Handler mHandler = new CommonHandler(this);
	
	private void handleIntent(Intent intent) {
		// Cleared first, so an intent without data shows the content again on the next onResume.
		intentHandling = false;

		if (intent != null) {
			Uri data = intent.getData();
			if (data != null) {//open url
				Message msg = mHandler.obtainMessage(1003, data);
				// Handled at once rather than posted, so intentHandling is already true when
				// onResume follows onCreate or onNewIntent. The message is recycled afterwards
				// because nothing queues it.
				mHandler.handleMessage(msg);
				msg.recycle();
			}
		}
	}

	private void loadHotQueries(Context context) {
		long mTime = LauncherCache.getHotQueryUpdateTime(context);
		long sTime = System.currentTimeMillis();
		boolean hasHots = searchHotView.getHotCount() > 0;
		// Refreshes when no hots are shown or the last update is older than the configured
		// interval. For example, with an interval of 3,600,000 ms and an update 5,000,000 ms ago,
		// the task runs.
		if (!hasHots || sTime - mTime > LibPreference.getHotQueryTime(context)) {
			HotQueryTask hotQueryTask = new HotQueryTask(new HotQueryCallback(this, context));
			hotQueryTask.execute(this);
		}
	}

	private void updateDownloadNotify() {
		if (CorePreference.getDownloadMoreNotify(getApplicationContext())) {
			if (downloadNotifyView.getVisibility() == View.GONE) {
				downloadNotifyView.setVisibility(View.VISIBLE);
			}
		} else {
			if (downloadNotifyView.getVisibility() == View.VISIBLE) {
				downloadNotifyView.setVisibility(View.GONE);
			}
		}
	}

	private void updateMultiWindowCount() {
		if (MultiWindowManager.getInstance().getWindowCount() == 0) {
			multiWindowView.setVisibility(View.GONE);
		} else {
			multiWindowView.setVisibility(View.VISIBLE);
			multiWindowCountView.setText(String.valueOf(MultiWindowManager.getInstance().getWindowCount()));
			// Animates once per enable. The animation is loaded once, reused, and starts after
			// twice the configured animation duration.
			if (multiWindowAnimEnabled) {
				multiWindowAnimEnabled = false;
				if (multiWindowAnim == null) {
					multiWindowAnim = AnimationUtils.loadAnimation(this, AnimRes.multi_window_enter);
					multiWindowAnim
							.setStartOffset(getResources().getInteger(IntegerRes.animation_duration) * 2);
				}
				multiWindowView.startAnimation(multiWindowAnim);
			}
		}
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Delayed messages can arrive after finish(); they are dropped then.
		if (isFinishing()) {
			return;
		}
		switch (msg.what) {
		case 1000:
			// Defers the network refresh 600 ms past creation.
			mHandler.sendMessageDelayed(mHandler.obtainMessage(1001), 600);
			break;
		case 1001:
			Context context = getApplicationContext();
			if(NetworkUtils.isNetworkAvailable(context)){
				//update cloud config
				CloudConfigMgr.pullCloudConfig(context, true);
				//load search panel entries once a day
				long time = LauncherCache.getSearchEntryUpdateTime(context);
				long duration = System.currentTimeMillis() - time;
				// 24 * 3600 * 1000 is 86,400,000 ms, so search entries are fetched at most about
				// once a day.
				if (duration > 24 * 3600 * 1000) {
					SearchEntryTask entryTask = new SearchEntryTask(new SearchEntryCallback(this, context));
					entryTask.setCacheKey("cache_search_entry");
					entryTask.execute(this);
				}
				//hot queries
				loadHotQueries(context);
				
				//search engine extract scripts
				SearchEngineExtractJSMgr.getInstance(context).pullSearchEngineExtractJS(context, true);
				
				//current city
				MyLocationMgr.pullMyCity(context, true);
			}
			break;
		case 1002:
			exitPending = false;
			exitToast = null;
			break;
		case 1003:
			intentHandling = true;
			// Opens the Uri on a later pass of the message loop, 1 ms on, while intentHandling
			// already keeps the content hidden.
			mHandler.sendMessageDelayed(mHandler.obtainMessage(1004, msg.obj), 1);
			break;
		case 1004:
			Uri uri = (Uri) msg.obj;
			String scheme = uri.getScheme();
			if ("smss".equals(scheme)) {
				String path = uri.getPath();
				// Only this smss path is handled; other smss paths show the content again.
				if ("/app/speech".equals(path)) {
					startActivity(CommonFragmentActivity.createIntent(this, null, SpeechFragment.class));
					overridePendingTransition(0, 0);
				} else {
					intentHandling = false;
					contentView.setVisibility(View.VISIBLE);
				}
			} else if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
				// http and https, in any letter case, open in a new browser window.
				MultiWindowManager.getInstance().openNewWindow(uri.toString(), null, 4, this);
			} else {
				// Any other scheme clears the flag and shows the home content.
				intentHandling = false;
				contentView.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// First press arms the exit state, posts its reset after 2.5 s and shows a hint toast.
		if (!exitPending) {
			mHandler.sendEmptyMessageDelayed(1002, 2500);
			exitPending = true;
			exitToast = ToastUtils.showToast(this, getString(StringRes.exit_hint), Toast.LENGTH_SHORT);
		} else {
			if (exitToast != null) {
				exitToast.cancel();
				exitToast = null;
			}
			// Second press within 2.5 s: if downloads are running, a dialog asks before leaving;
			// otherwise the screen closes.
			IDownloadManager mDownloadManager = stub.asInterfase(DownloadServiceType.SERVICE_SYSTEM, this);
			int downloading = mDownloadManager.getDownloadingCount();
			if (downloading > 0) {
				CommonDialog dialog = new CommonDialog(this);
				dialog.setTitle(StringRes.alert_title);
				dialog.setMessage(getString(StringRes.downloading_msg, mDownloadManager.getDownloadingCount()));
				dialog.setOkBtn(StringRes.btn_download, new ExitConfirmListener(this));
				dialog.setCancelBtn(StringRes.btn_exit, new ExitCancelListener(this, mDownloadManager));
				dialog.show();
			} else {
				super.onBackPressed();
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ViewIds.setting_button) {
			if (downloadNotifyView.getVisibility() == View.VISIBLE) {
				downloadNotifyView.setVisibility(View.GONE);
				CorePreference.setDownloadMoreNotify(getApplicationContext(), false);
			}
			// Toggles: builds a new popup when none is showing, and otherwise dismisses the
			// current one.
			if (settingPopup == null || !settingPopup.isShowing()) {
				settingView = new MainSettingView(this);
				PopupWindow pw = new PopupWindow(settingView, this.getResources().getDimensionPixelSize(DimenRes.setting_popup_width), LayoutParams.WRAP_CONTENT);
				settingView.setmPopup(pw);
				pw.setOutsideTouchable(true);
				pw.setFocusable(true);
				// A background drawable, together with the outside-touchable and focusable
				// settings, lets touches outside the popup dismiss it.
				pw.setBackgroundDrawable(new BitmapDrawable());
				settingPopup = pw;
				int[] location = new int[2];
				settingButton.getLocationOnScreen(location);
				int offsetX = this.getResources().getDimensionPixelSize(DimenRes.setting_popup_offset);
				// x counts from the screen's right edge because of Gravity.RIGHT: right padding
				// plus half the button's content width minus the offset. For example, width 60,
				// padding 10 on each side and offset 8 give 10 + 20 - 8 = 22. y places the popup
				// at the button's bottom less its bottom padding.
				int x = settingButton.getPaddingRight()
						+ (settingButton.getWidth() - settingButton.getPaddingLeft() - settingButton.getPaddingRight()) / 2
						- offsetX;
				int y = location[1] + settingButton.getHeight() - settingButton.getPaddingBottom();
				settingPopup.showAtLocation(settingButton, Gravity.TOP | Gravity.RIGHT, x, y);
				settingPopup.update();
			} else {
				settingPopup.dismiss();
				settingPopup = null;
			}
		} else if (id == ViewIds.multi_window) {
			WebBrowserFragment.launch(MultiWindowManager.getInstance().getCurrentWindowIndex(), this);
			overridePendingTransition("anim_slide_top_in", "anim_hold");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		createTime = System.currentTimeMillis();
		super.onCreate(savedInstanceState);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		intentFilter.addAction("com.uc.action.DOWNLOAD_NOTIFY");
		// Registered here and unregistered in onDestroy. The receiver field is set at
		// construction, before this runs.
		registerReceiver(networkReceiver, intentFilter);
		setContentView(LayoutIds.activity_main);
		contentView = findViewById(ViewIds.content);
		searchEntranceView = (SearchEntranceView) findViewById(ViewIds.search_entrance);
		searchHotView = (SearchHotView) findViewById(ViewIds.search_hot);
		settingButton = (ImageView) findViewById(ViewIds.setting_button);
		settingButton.setOnClickListener(this);
		multiWindowView = (FrameLayout) findViewById(ViewIds.multi_window);
		multiWindowView.setOnClickListener(this);
		multiWindowCountView = (TextView) multiWindowView.findViewById(ViewIds.multi_window_count);
		menuView = (ImageView) findViewById(ViewIds.menu);
		downloadNotifyView = (ImageView) findViewById(ViewIds.download_notify);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) downloadNotifyView.getLayoutParams();
		Drawable drawable = getResources().getDrawable(DrawableRes.download_notify_icon);
		// The right margin is the dimension less the icon's intrinsic width; for example, 20 px
		// with a 12 px icon gives 8 px.
		params.rightMargin = getResources().getDimensionPixelSize(DimenRes.download_notify_margin_right) - drawable.getIntrinsicWidth();
		params.topMargin = getResources().getDimensionPixelSize(DimenRes.download_notify_margin_top);
		downloadNotifyView.setLayoutParams(params);
		//load hot queries from cache
		String hotStr = LauncherCache.getHotQueryCache(this);
		// Any parse failure of the cached JSON is ignored, and the hot view stays as laid out.
		if (!TextUtils.isEmpty(hotStr)) {
			try {
				List<SearchHots> hotQueryList = GsonHelper.GetCommonGson().fromJson(hotStr, new HotQueryListType(this).getType());
				searchHotView.setSearchHotsForViews((ArrayList<SearchHots>) hotQueryList);
			} catch (Exception e) {
			}
		}
		getApplicationContext();
		updateMultiWindowCount();
		// Runs before onResume, so a data Uri in the launch intent hides the content from the
		// first onResume.
		handleIntent(getIntent());
		updateDownloadNotify();
		// Starts the delayed refresh chain 1000 then 1001.
		mHandler.obtainMessage(1000).sendToTarget();
		UpgradeManager.getInstance(this).addListener(this);
		downloadManager = IDownloadManager.stub.asInterfase(IDownloadManager.DownloadServiceType.SERVICE_SYSTEM, getApplicationContext());
	}

	@Override
	protected void onDestroy() {
		// Drops pending 1001, 1002 and 1004, so none of them run against a destroyed activity.
		mHandler.removeCallbacksAndMessages(null);
		unregisterReceiver(networkReceiver);
		UpgradeManager.getInstance(this).removeListener(this);
		ThreadManager.getInstance().addBkgTask(new CleanupTask(this));
		super.onDestroy();
	}
	
	BroadcastReceiver networkReceiver = new NetworkReceiver(this);

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
		// extra.action 0 closes this screen; any other value, or none, does nothing.
		switch (intent.getIntExtra("extra.action", -1)) {
		case 0:
			finish();
			break;
		default:
			break;
		}
		// A missing extra gives false, so the count badge animates again only when the sender
		// asks.
		multiWindowAnimEnabled = intent.getBooleanExtra("extra.enable_multi_window_anim", false);
	}
	
	@Override
	protected void onPause() {
		intentHandling = false;
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		loadHotQueries(getApplicationContext());
		// The upgrade check runs only with a network. Its result arrives in onUpdateReturned
		// because this activity is a registered listener.
		if (NetworkUtils.isNetworkAvailable(this)) {
			UpgradeManager.getInstance(this).startCheck(true);
		}
		updateMultiWindowCount();
		updateDownloadNotify();

		// The content stays invisible while a Uri from an intent is being opened.
		contentView.setVisibility(intentHandling ? View.INVISIBLE : View.VISIBLE);
		
		//search panel
		String str = AppCacheManager.getInstance(this).get("cache_search_entry");
		String tag = "";
		if (searchEntranceView.getTag() != null) {
			tag = searchEntranceView.getTag().toString();
		}
		// Falls back to LauncherCache when the app cache has no entry.
		if(TextUtils.isEmpty(str)){
			str = LauncherCache.getSearchEntryCache(this);
		}
		
		// The view's tag holds the JSON last applied, so entries are rebuilt only when the cached
		// string changes. Parse errors are printed, and the old entries are kept.
		if (!TextUtils.isEmpty(str) && !str.equals(tag)) {
			try {
				ArrayList searchEntryFromCache = (ArrayList) GsonHelper.GetCommonGson().fromJson(str, new SearchEntryListType(this).getType());
				searchEntranceView.setEntries(searchEntryFromCache);
				searchEntranceView.setTag(str);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onUpdateReturned(int result, ClientUpdateCheckRes clientUpdateCheckRes, boolean isManual) {
		// The dialog appears only for non-manual checks with result 0.
		if (!isManual && result == 0) {
			UpgradeHelper.showUpgradeDialog(clientUpdateCheckRes, this);
		}
	}

}
