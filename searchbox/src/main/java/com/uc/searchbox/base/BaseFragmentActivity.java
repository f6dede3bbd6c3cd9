/*
 * Base fragment-hosting activity with the same single-instance map, update checks and
 * upgrade-result handling as BaseActivity, plus a content container and tag-based fragment
 * switching. onCreate requests a title-less window, applies an optional theme, then inflates a
 * layout resource or builds a generated container with id android.R.id.custom, and restores the
 * selected tab from the saved state. showFragmentWithTag reuses or creates a fragment by tag,
 * picks slide animations, and replaces the container through a back-stack transaction. On destroy
 * it releases its registrations and clears image and object caches when the heap is more than 75%
 * full. Back always finishes the activity.
 */
package com.uc.searchbox.base;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.baselib.cache.CacheManager;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.util2.AppVersion;
import com.uc.searchbox.receiver.UpdateReceiver;
import com.uc.searchbox.resources2.AnimResources;
import com.uc.searchbox.resources2.ColorResources;
import com.uc.searchbox.update.NetworkTypeHolder;
import com.uc.searchbox.update.UpdateListener;
import com.uc.searchbox.update.UpdateManager;
import com.uc.searchbox.update.UpdateState;
import com.uc.searchbox.update.pb.Upgrade$UpgRet;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class BaseFragmentActivity extends FrameworkFragmentActivity implements UpdateListener{
	/**
	 * Shared by all subclasses and visible to them; maps an activityName to the latest activity
	 * created with it through weak references, written under a lock on the map.
	 */
	protected static final WeakHashMap<String, WeakReference<BaseFragmentActivity>> activeInstances = new WeakHashMap<String, WeakReference<BaseFragmentActivity>>();
	/**
	 * Must be set before super.onCreate runs; CommonFragmentActivity sets it from the launch
	 * intent.
	 */
	protected String activityName; // override this to set activityName
	private boolean hasAnim = false;
	private UpdateReceiver updateReceiver;
	/**
	 * Tag of the fragment shown last; saved under "select_tab" and restored in onCreate.
	 */
	protected String selectedTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("BaseFragmentActivity", "==== onCreate: " + this.getClass().getSimpleName());
		super.onCreate(savedInstanceState);
		AppVersion.setTopActivity(this);

        // A window feature must be requested before any content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int themeResId = getActivityThemeResId();
        // Applied before the content view is created so its views use the theme; zero or negative
        // keeps the current theme.
        if (themeResId > 0) {
            setTheme(themeResId);
        }
		int layoutId = getContentLayoutResId();
        // Any value of 0 or more is passed to setContentView; the default -1 uses the generated
        // container instead.
        if (layoutId >= 0) {
            setContentView(layoutId);
        } else {
            setContentView(createContentView(this), new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

		if (activityName != null) {
			// Finishes the previous activity with the same name; the put below then points the
			// entry at this one.
			BaseFragmentActivity existingActivity = findExistingActivity();
			if (existingActivity != null) {
				existingActivity.finish();
			}
			// In case the existing activity not exist now, just put this to the map.
			synchronized (activeInstances) {
				activeInstances.put(activityName, new WeakReference<BaseFragmentActivity>(this));
			}
		}
		
		try {
			hasAnim = getIntent().getBooleanExtra("extra.has_anim", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A saved tab wins over the default, so a recreated activity keeps its last tag.
		if (savedInstanceState != null) {
			selectedTab = savedInstanceState.getString("select_tab");
		} else {
			selectedTab = getDefaultTab();
		}
		
		//need check update
		if(isUpdateEnabled()){
			// Paired with removeListener in onDestroy; isUpdateEnabled must answer the same both
			// times.
			UpdateManager.getInstance().addListener(this);
		}
		
    }

    /**
     * Hook for subclasses; the default -1 skips setTheme.
     */
    protected int getActivityThemeResId() {
        return -1;
    }

	protected boolean isUpdateEnabled() {
		return true;
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs whether or not isUpdateEnabled is true.
		checkUpdate();
	}
	
	protected boolean checkUpdate() {
		return checkAndShowUpdate();
	}
	
	private void pollUpdate(){
		UpdateManager.getInstance().refreshUpdateDialog();
	}

	private boolean checkAndShowUpdate() {
		boolean isNeedUpdate = false;
		// Once UpdateState has been checked its flag decides; before that a pending download
		// counts as an update.
		boolean hasUpdate = UpdateState.getInstance().isChecked() ? UpdateState.getInstance().isUpdated() : UpdateManager.getInstance().isDownloadPending();
		if (hasUpdate) {
			Upgrade$UpgRet upgrade = UpdateManager.getInstance().getCachedUpgrade();
			// Both URLs must be non-empty; otherwise the updated flag is cleared for later checks.
			if (upgrade != null && !TextUtils.isEmpty(upgrade.getUrl1())
					&& !TextUtils.isEmpty(upgrade.getUrl4())) {
				// 发现新版本后,自动显示升级提示
				UpdateState.getInstance().setUpdated(true);
				isNeedUpdate = true;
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
     * showContentFragment and getContentContainer depend on the android.R.id.custom id, so a
     * layout returned by getContentLayoutResId needs a view with that id for them to work.
     */
    protected View createContentView(Context context) {
		// 外层添加一个 LinearLayout
		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);

		FrameLayout container = new FrameLayout(context);
		container.setId(android.R.id.custom);
        container.setBackgroundResource(ColorResources.appBackground);
		
		content.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return content;
    }
    
    protected View getContentContainer() {
    	// Returns null when the current layout has no view with that id.
    	return findViewById(android.R.id.custom);
    }

	private BaseFragmentActivity findExistingActivity() {
		BaseFragmentActivity activity = null;
		if (activityName != null) {
			WeakReference<BaseFragmentActivity> activityRef = activeInstances.get(activityName);
			if (activityRef != null) {
				activity = activityRef.get();
			}
		}
		return activity;
	}

    protected String getDefaultTab() {
        // Default tag used by showFragment; showFragmentWithTag compares tags with it to choose
        // animations.
        return "DefaultFragment";
    }
	
	protected Fragment showContentFragment(Class<? extends Fragment> fragClazz) {
		return showFragment(android.R.id.custom, fragClazz);
	}

    protected Fragment showFragment(int containerId, Class<? extends Fragment> fragClazz) {
        // Always uses the default tag, so once a fragment holds that tag later calls reuse it and
        // ignore fragClazz.
        return showFragmentWithTag(containerId, getDefaultTab(), fragClazz);
    }
    
    protected Fragment showFragmentWithTag(int containerId, String tag, Class<? extends Fragment> fragClazz) {
		this.selectedTab = tag;
		boolean isRecreateFragment = false;
		// An existing fragment with this tag is reused; fragClazz is only instantiated when none
		// exists, which needs a public no-argument constructor.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
		if (fragment == null) {
			isRecreateFragment = true;
		    try {
		        fragment = fragClazz.newInstance();
		    } catch (InstantiationException e) {
		        e.printStackTrace();
		    } catch (IllegalAccessException e) {
		        e.printStackTrace();
            }
		}

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Reusing the default-tag fragment slides the old one out to the right, creating it anew
		// plays no custom animation, and any other tag slides in from the right.
		if (tag.equals(getDefaultTab())) {
			// 根tab仅在复用已存在的Fragment时设置动画
			if (!isRecreateFragment) {
				ft.setCustomAnimations(AnimResources.app_slide_hold, AnimResources.app_slide_right_out);
			}
		} else {
			ft.setCustomAnimations(AnimResources.app_slide_right_in, AnimResources.app_slide_hold);
		}

		ft.replace(containerId, fragment, tag);
		// Each call pushes one unnamed back-stack entry.
		ft.addToBackStack(null);
		// Unlike commit, this does not throw after onSaveInstanceState, but such a transaction can
		// be lost if the activity is later restored.
		ft.commitAllowingStateLoss();

		return fragment;
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("select_tab", selectedTab);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		Log.d("BaseFragmentActivity", "==== onDestroy: " + this.getClass().getSimpleName());
		super.onDestroy();
		if (activityName != null) {
			// Only remove the entry if it still points to this instance
			BaseFragmentActivity activity = findExistingActivity();
			// A newer activity with the same name may already own the entry; only this activity's
			// own entry is removed.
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

		// Runs last, after the registrations are released.
		clearCacheIfLowMemory();
	}

	/**
	 * 已用内存超过最大堆内存的75%时，清空缓存并触发GC。
	 */
	private void clearCacheIfLowMemory() {
		// Example: 150 MB used of a 192 MB max is about 0.78, above 0.75, so both caches are
		// cleared and GC is requested; exactly 0.75 does nothing.
		long currentMemoryUsed = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
		double currentMemoryUsedRatio = (double) currentMemoryUsed / Runtime.getRuntime().maxMemory();
		if (currentMemoryUsedRatio > 0.75) {
			Log.d("Memory Tracker", "########### Used memory more than 75% , clear cache. ##################");
			ImageLoader.getInstance().clearMemoryCache();
			CacheManager.getInstance().clear();
			System.gc();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set again on resume so the activity back in front is the top activity again.
		AppVersion.setTopActivity(this);
        StatsReportHelper.onResume(this);
		// Runs on every resume, after the top activity has been set.
		pollUpdate();
	}
	
   @Override
	protected void onPause() {
		super.onPause();

		StatsReportHelper.onPause(this);
	}
	
	@Override
	public void finish() {
		super.finish();
		if (hasAnim) {
			// Called after super.finish so it replaces the default closing transition.
			overridePendingTransition(AnimResources.app_slide_hold, AnimResources.app_slide_right_out);
		}
	}

	@Override
	public void onBackPressed() {
		// Finishes the activity rather than popping the fragment back stack that
		// showFragmentWithTag builds.
		finish();
	}

	public void overridePendingTransitionByName(String in, String out){
		String pkgName = getPackageName();
		// Names are resolved as anim resources; an unknown name resolves to 0, which means no
		// animation.
		overridePendingTransition(getResources().getIdentifier(in, "anim", pkgName), 
				getResources().getIdentifier(out, "anim", pkgName));
	}

    /**
     * Hook for a layout resource; the default -1 makes onCreate use createContentView.
     */
    protected int getContentLayoutResId() {
        return -1;
    }

	@Override
	public void onUpgradeResult(Upgrade$UpgRet result, int operation_type) {
		if (result != null) {
			//动态提示
			if (1 == operation_type) {
				//每次发现新版本时，动态注册升级广播接收者
				if (updateReceiver == null) {
					// Registered at most once per activity; onDestroy unregisters it.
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
