/*
 * Carries out release steps that other processes request by broadcast. Rollback and bundle
 * replacement each run on a new worker thread, while a hotpatch request loads the patch on the
 * receiving thread. Names of replaced bundles are kept in shared preferences under a key tied to
 * the product version, and rollback reads that list back to revert them.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.DynamicReleaseProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.hotpatch.Hotpatch;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * For Main process to accept message from other process 
 */
public class DynamicReleaseReceiver extends BroadcastReceiver {
    
	@Override
	public void onReceive(Context context, Intent intent) 
	{			
		if (intent == null) {
			return;
		}
		
		// Each action brings its release code in the releaseCode extra. The bundle action also
		// brings a '|'-joined path list and a forceUpgrade flag that defaults to false.
		if (".action.dynamicrelease.rollback".equals(intent.getAction())) {
			String releaseCode = intent.getStringExtra("releaseCode");
			Thread worker = new Thread(new RollbackTask(this, context, releaseCode), "rollbackWorker");
			worker.start();
		} else if (".action.dynamicrelease.bundlereplace".equals(intent.getAction())) {
			String repaireinfos = intent.getStringExtra("bundleList");
			String releaseCode = intent.getStringExtra("releaseCode");
			boolean forceUpgrade = intent.getBooleanExtra("forceUpgrade", false);

			Thread worker = new Thread(new ReplaceBundleTask(this, context, repaireinfos, releaseCode, forceUpgrade), "replaceBundleWorker");
			worker.start();
		} else if (".action.dynamicrelease.hotpatch".equals(intent.getAction())) {
		    String releaseCode = intent.getStringExtra("releaseCode");
		    Hotpatch.loadPatchIfNeed();
		    finishRelease(releaseCode);
		}
	}

	/**
	 * Rebuilds the bundle list from the '&'-joined preference value, dropping empty pieces and
	 * duplicates, so "a&b&a&" gives [a, b]. The stored list is cleared only after revertBundles
	 * returns. The hotpatch rollback and the new release code are applied only if nothing before
	 * them threw; a failure is reported with the current code and Fail.
	 */
	static void rollback(Context context, String releaseCode) {
		List<String> bundleNames = new ArrayList<String>();
		String key = "UpdateBundles" + LoggerFactory.getLogContext().getProductVersion();
		SharedPreferences sp = context.getSharedPreferences(DynamicReleaseProcessor.SP_NAME, Context.MODE_PRIVATE);
		for (String name : sp.getString(key, "").split("&")) {
			if (!TextUtils.isEmpty(name) && !bundleNames.contains(name)) {
				bundleNames.add(name);
			}
		}
		LoggerFactory.getTraceLogger().debug(DynamicReleaseProcessor.TAG, "rollback:" + bundleNames);
		try {
			if (!bundleNames.isEmpty()) {
				LauncherApplicationAgent.getInstance().getBundleContext().revertBundles(bundleNames);
				sp.edit().remove(key).commit();
			}
			Hotpatch.rollback();
			LoggerFactory.getLogContext().setReleaseCode(releaseCode);
		} catch (Exception e) {
			DynamicReleaseMonitor.report(LoggerFactory.getLogContext().getReleaseCode(), "Fail", e);
		}
	}

	static void replaceBundle(Context context, String bundlePaths, String releaseCode, boolean forceUpgrade) {
		// Splitting drops the trailing empty piece left by the sender's final '|', so
		// "x.jar|y.jar|" gives two paths.
		List<String> paths = Arrays.asList(bundlePaths.split("\\|"));
		Set<String> updatedBundleNames = new HashSet<String>();
		boolean updateEffect = false;
		try {
			updateEffect = LauncherApplicationAgent.getInstance().getBundleContext().updateBundles(paths, null, updatedBundleNames);
			// Skipped when updateBundles throws, so the release code stays as it was. The steps
			// after the catch still run either way, and the downloaded files are deleted whatever
			// the outcome.
			finishRelease(releaseCode);
		} catch (Exception e) {
			DynamicReleaseMonitor.report(releaseCode, "Fail", e);
		}
		LoggerFactory.getTraceLogger().debug(DynamicReleaseProcessor.TAG, "replaceBundle,updateEffect:" + updateEffect
				+ ",forceUpgrade:" + forceUpgrade
				+ ",updatePaths:" + bundlePaths
				+ ",updatedBundleNames:" + updatedBundleNames);

		// remember updated bundles so that they can be reverted on rollback
		SharedPreferences sp = context.getSharedPreferences(DynamicReleaseProcessor.SP_NAME, Context.MODE_PRIVATE);
		String key = "UpdateBundles" + LoggerFactory.getLogContext().getProductVersion();
		// Appends to the names already stored for this product version rather than replacing them,
		// so repeated replacements accumulate until a rollback removes the key.
		StringBuilder builder = new StringBuilder(sp.getString(key, ""));
		for (String name : updatedBundleNames) {
			builder.append(name).append("&");
		}
		sp.edit().putString(key, builder.toString()).commit();

		for (String path : paths) {
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
		}

		// Exits only when the update did not take effect, the upgrade was forced, and another
		// package's activity is on top. Because of that last condition, the exit never happens
		// while this app is in front.
		if (!updateEffect && forceUpgrade && isOtherAppOnTop(context)) {
			LauncherApplicationAgent.getInstance().getMicroApplicationContext().exit();
		}
	}

	/**
	 * Null codes and codes equal to the current one are ignored, so a repeated release code is
	 * reported as Finish only once.
	 */
	private static void finishRelease(String current) {
        // report to monitor system
        if (current != null && !current.equals(LoggerFactory.getLogContext().getReleaseCode())) {
            LoggerFactory.getLogContext().setReleaseCode(current);
            DynamicReleaseMonitor.report(current, "Finish", null);
        }
    }
	
	/**
	 * True only when the top task's top activity belongs to another package. A null context, an
	 * empty task list or a SecurityException all give false; the exception is logged.
	 */
	private static boolean isOtherAppOnTop(Context context)
	{
		if (context == null) {
			return false;
		}
		
		SecurityException err = null;
		try {
			ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
			if (tasks != null && !tasks.isEmpty())
			{
				if (!tasks.get(0).topActivity.getPackageName().equals(context.getPackageName()))
				{
					return true;
				}
			}
		} catch (SecurityException e) {
			 err = e;
		}
		if (err != null)
		{
			LoggerFactory.getTraceLogger().error(DynamicReleaseProcessor.TAG, err);
		}
		return false;
	}

}
