/*
 * Base activity that keeps one named instance at a time, ties each activity into the app update
 * flow and reports page statistics. onCreate finishes any earlier activity registered under the
 * same activityName, records this one in a shared static map, reads whether finish should slide
 * out, and subscribes to UpdateManager. onPostCreate then checks the cached update state and may
 * prepare an update dialog, and every onResume asks UpdateManager to refresh that dialog. Upgrade
 * results arrive through onUpgradeResult, which picks the dialog kind or starts a download.
 * onDestroy undoes the map entry, receiver and listener registrations.
 */
package com.uc.searchbox.base;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.uc.searchbox.baselib.util2.AppVersion;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;
import com.uc.searchbox.receiver.UpdateReceiver;
import com.uc.searchbox.resources2.AnimResources;
import com.uc.searchbox.update.NetworkTypeHolder;
import com.uc.searchbox.update.UpdateListener;
import com.uc.searchbox.update.UpdateManager;
import com.uc.searchbox.update.UpdateState;
import com.uc.searchbox.update.pb.Upgrade$UpgRet;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class BaseActivity extends FrameworkActivity  implements UpdateListener{
	/**
	 * Shared by every instance of every subclass; maps an activityName to the latest activity
	 * created with it. Values are weak references, so the map alone does not keep an activity
	 * alive, and writes happen under a lock on the map.
	 */
	private static WeakHashMap<String, WeakReference<BaseActivity>> activeInstances = new WeakHashMap<String, WeakReference<BaseActivity>>();
	/**
	 * Must be set before super.onCreate runs; null opts the activity out of the single-instance
	 * handling.
	 */
	protected String activityName; // override this to set activityName
	/**
	 * Taken from the launch extra "extra.has_anim"; read by finish.
	 */
	private boolean hasAnim = false;
	/**
	 * Created on the first operation-type-1 upgrade result; null means nothing is registered.
	 */
	private UpdateReceiver updateReceiver;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("BaseActivity", "==== onCreate: " + this.getClass().getSimpleName());
		super.onCreate(savedInstanceState);
		AppVersion.setTopActivity(this);
		if (activityName != null) {
			// The older activity is finished and the put below overwrites its entry, so a new
			// launch with the same name replaces the old screen.
			BaseActivity existingActivity = findExistingActivity();
			if (existingActivity != null) {
				existingActivity.finish();
			}
			// In case the existing activity not exist now, just put this to the map.
			synchronized (activeInstances) {
				activeInstances.put(activityName, new WeakReference<BaseActivity>(this));
			}
		}
		
		try {
			// Any exception while reading the extra leaves hasAnim false.
			hasAnim = getIntent().getBooleanExtra("extra.has_anim", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//need check update
		if(isUpdateEnabled()){
			// Paired with removeListener in onDestroy; isUpdateEnabled must answer the same both
			// times or the listener is never added or never removed.
			UpdateManager.getInstance().addListener(this);
		}
	}
	
	/**
	 * Override to return false to stay out of listener registration; checkUpdate in onPostCreate
	 * still runs either way.
	 */
	protected boolean isUpdateEnabled() {
		return true;
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		checkUpdate();
	}
	
	protected boolean checkUpdate() {
		// Returns true only when an update dialog was prepared.
		return checkAndShowUpdate();
	}
	
	private void pollUpdate(){
		UpdateManager.getInstance().refreshUpdateDialog();
	}

	private boolean checkAndShowUpdate() {
		boolean isNeedUpdate = false;
		// Once UpdateState has been checked its updated flag decides; before that a pending
		// download counts as an update. Example: checked with updated false gives no update even
		// if a download is pending.
		boolean hasUpdate = UpdateState.getInstance().isChecked() ? UpdateState.getInstance().isUpdated() : UpdateManager.getInstance().isDownloadPending();
		if (hasUpdate) {
			Upgrade$UpgRet upgrade = UpdateManager.getInstance().getCachedUpgrade();
			// Both URLs must be non-empty; otherwise the updated flag is cleared, so later checks
			// that find isChecked true also see no update.
			if (upgrade != null && !TextUtils.isEmpty(upgrade.getUrl1())
					&& !TextUtils.isEmpty(upgrade.getUrl4())) {
				// 发现新版本后,自动显示升级提示
				UpdateState.getInstance().setUpdated(true);
				isNeedUpdate = true;
				// Always uses operation type 1 and the WIFI package type, without the readiness
				// checks that onUpgradeResult makes.
				UpdateManager.getInstance().prepareUpdateDialog(1, upgrade, UpdateManager.LocalApkType.WIFI);
				
			} else {
				UpdateState.getInstance().setUpdated(false);
			}
		}else{
			UpdateState.getInstance().setUpdated(false);
		}
		return isNeedUpdate;
	}
	
	/**
	 * Returns the live activity stored under this name, or null when there is no name, no entry,
	 * or the activity was collected; it may return this activity itself.
	 */
	private BaseActivity findExistingActivity() {
		BaseActivity activity = null;
		if (activityName != null) {
			WeakReference<BaseActivity> activityRef = activeInstances.get(activityName);
			if (activityRef != null) {
				activity = activityRef.get();
			}
		}
		return activity;
	}
	
	@Override
	protected void onDestroy() {
		Log.d("BaseActivity", "==== onDestroy: " + this.getClass().getSimpleName());
		unregisterListeners();
		super.onDestroy();
		if (activityName != null) {
			// Only remove the entry if it still points to this instance
			BaseActivity activity = findExistingActivity();
			// A newer activity with the same name may already own the entry after finishing this
			// one; removing it unconditionally would drop the newer activity's entry.
			if (activity == this) {
				synchronized (activeInstances) {
					activeInstances.remove(activityName);
				}
			}
		}
		if (updateReceiver != null) {
			unregisterReceiver(updateReceiver);
			updateReceiver = null;
		}
		
		if(isUpdateEnabled()){
			UpdateManager.getInstance().removeListener(this);
		}

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AppVersion.setTopActivity(this);
		// onPageStart here and onPageEnd in onPause are paired by the simple class name.
		StatsReportHelper.onPageStart(getClass().getSimpleName());
	    StatsReportHelper.onResume(this);
	    pollUpdate();
	}
	
   @Override
	protected void onPause() {
		super.onPause();
		StatsReportHelper.onPageEnd(getClass().getSimpleName());
	    StatsReportHelper.onPause(this);
	}
	
	@Override
	public void finish() {
		super.finish();
		if (hasAnim) {
			// Called after super.finish so this transition replaces the default one, only for
			// launches that set the flag.
			overridePendingTransition(AnimResources.app_slide_hold, AnimResources.app_slide_right_out);
		}
	}
	
	protected void unregisterListeners() {
		// Cancels the thread-pool tasks whose owner is this activity; subclasses that override
		// should call super.
		ThreadPoolManager.getInstance().cancelOwnerTasks(this, true);
	}

	@Override
	public void onUpgradeResult(Upgrade$UpgRet result, int operation_type) {
		if (result != null) {
			//动态提示
			if (1 == operation_type) {
				//每次发现新版本时，动态注册升级广播接收者
				if (updateReceiver == null) {
					// Registered at most once per activity, however many results arrive; onDestroy
					// unregisters it.
					updateReceiver = new UpdateReceiver();
					IntentFilter filter = new IntentFilter("com.uc.searchbox.UPDATE_DIALOG");
					registerReceiver(updateReceiver, filter);
				}
				
				if (UpdateManager.getInstance().isWifiApkReady(result)) {
					// 已下载WIFI更新包，弹出更新提示
					UpdateManager.getInstance().prepareUpdateDialog(operation_type, result, UpdateManager.LocalApkType.WIFI);
                }else if(UpdateManager.getInstance().isFullApkReady(result)){
                	UpdateManager.getInstance().prepareUpdateDialog(operation_type, result, UpdateManager.LocalApkType.MANUAL);
                }else {
					if (result.getUpdRst() == 1) {
						//在WIFI情况下自动触发一次下载
						if (NetworkTypeHolder.getInstance().isWifi()) {
							UpdateManager.getInstance().startWifiDownload(result);
						}else {
							UpdateManager.getInstance().prepareUpdateDialog(operation_type, result, UpdateManager.LocalApkType.NONE);
						}
					}
					if (result.getUpdRst() == 3) {
						UpdateManager.getInstance().prepareUpdateDialog(operation_type, result, UpdateManager.LocalApkType.NONE);
					}
				}
				
			}else {
				//手动提示 或 普通启动时
				int updRst = result.getUpdRst();
				if (updRst == 1 || updRst == 3) {
					UpdateManager.getInstance().prepareUpdateDialog(operation_type, result, UpdateManager.LocalApkType.MANUAL);
				}
				
			}
		}
	}
	
	@Override
    public Activity getHostActivity() {
		return this;
    }

	@Override
	public void onDownloadStatus(String url, int status) {
		
	}

}
