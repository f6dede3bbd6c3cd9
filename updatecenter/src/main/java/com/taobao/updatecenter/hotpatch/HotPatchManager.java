/*
 * Loads one downloaded patch APK into the running app through PatchMain and keeps a record of that
 * patch in the shared preferences file "hotpatch_filepath_md5_storage". That record holds the
 * patch path under "com.taobao.service.hotpatch", the app version it was stored for under
 * "main_version", and its expected MD5 under the path itself as key. The file also holds the
 * "use_support" and "is_enable_hotpatch" flags. init must run first, because every other method
 * uses the stored Application. onDownloadFinished verifies, loads and records a new file.
 * checkAndApplyPatch and loadExistingPatch reload the recorded file, and resetPatches removes all
 * hooks and deletes it.
 */
package com.taobao.updatecenter.hotpatch;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.taobao.android.dexposed.XposedBridge;
import com.taobao.hotpatch.patch.PatchMain;
import com.taobao.hotpatch.patch.PatchResult;
import com.taobao.hotpatch.util.HotPatchUtils;
import com.taobao.updatecenter.util.UpdateCenterUtils;

import java.io.File;
import java.util.HashMap;

public class HotPatchManager {
	/**
	 * init replaces this map with the one passed in, and loadPatch hands it to PatchMain.load
	 * unchanged.
	 */
	private HashMap<String, String> patchParams = new HashMap<String, String>();
	private int loadedVersion = 0;
	/**
	 * Path of the last successful load, which loadPatch uses to skip the same file. resetPatches
	 * does not clear it, so after a reset that path still counts as loaded.
	 */
	private String loadedPatchPath = null;
	private String patchFilePath;
	private String appVersion;
	private Application application;
	/**
	 * Notified by loadPatch on success or failure; both calls check it for null first.
	 */
	private PatchStateListener patchStateListener;

	/**
	 * The holder class is initialised on first access, so the instance is created lazily without
	 * explicit locking.
	 */
	public static HotPatchManager getInstance() {
		return HotPatchManagerHolder.instance;
	}

	private HotPatchManager() {
	}

	/**
	 * 预初始化
	 */
	public final HotPatchManager init(Application application, String appVersionName, HashMap<String, String> params) {
		this.application = application;
		this.appVersion = appVersionName;
		this.patchParams = params;
		return this;
	}

	public final void refreshAppVersion() {
		appVersion = UpdateCenterUtils.getAppVersionName(application);
	}
	
	/**
	 * Callbacks are cleared and hooks removed before the file is deleted, so nothing keeps running
	 * patched code. Deleting also wipes every stored key except "is_enable_hotpatch".
	 */
	public final void resetPatches() {
		LoggerFactory.getTraceLogger().debug("hotpatch", "unhookAllMethods");
		PatchMain.clearAllCallbacks();
		XposedBridge.unhookAllMethods();
		
		final SharedPreferences settings = application.getSharedPreferences("hotpatch_filepath_md5_storage",
				Context.MODE_MULTI_PROCESS);
		// If no path is recorded the empty default makes deletePatchFile a no-op, so hooks are
		// removed but preferences stay.
		String lastPatchFile = settings.getString("com.taobao.service.hotpatch", "");
		deletePatchFile(lastPatchFile);
	}

	/**
	 * 检查并load已经下载好的patch文件
	 */
	public final void checkAndApplyPatch() {
		// 是否支持hotpatch
		if (!UpdateCenterUtils.isHotPatchEnabled(application)) {
			LoggerFactory.getTraceLogger().warn("hotpatch", "不支持hotpatch");
			return;
		}
		if (TextUtils.isEmpty(appVersion)) {
			appVersion = UpdateCenterUtils.getAppVersionName(application);
		}

		final SharedPreferences settings = application.getSharedPreferences("hotpatch_filepath_md5_storage",
				Context.MODE_MULTI_PROCESS);
		// Defaults to true when the key is absent; when false, any hooks already installed are
		// removed before returning.
		boolean PATCHABLE = settings.getBoolean("use_support", true);
		if (!PATCHABLE) {
			LoggerFactory.getTraceLogger().warn("hotpatch", "PATCHABLE = false return");
			XposedBridge.unhookAllMethods();
			return;
		}

		String lastPatchAppVersion = settings.getString("main_version", "");
		LoggerFactory.getTraceLogger().warn("hotpatch", "最新hotpatch对应版本：" + lastPatchAppVersion);
		LoggerFactory.getTraceLogger().warn("hotpatch", "当前应用版本：" + appVersion);

		// 应用版本与补丁对应版本不一致时删除旧补丁；debug包在未记录补丁版本时不删除
		if (!HotPatchUtils.isDebuggable(application)) {
			// Example: the patch was recorded for "2.0" and the app is now "2.1", so the release
			// build deletes the file and loads nothing. With no recorded version, a release build
			// also takes this branch.
			if (!appVersion.equals(settings.getString("main_version", ""))) {
				String lastPatchFile = settings.getString("com.taobao.service.hotpatch", "");
				deletePatchFile(lastPatchFile);
				LoggerFactory.getTraceLogger().warn("hotpatch",
						"!mMainVersion.equals(settings.getString(HOTPATCH_ON_MAIN_VERSION))");
				return;
			}
		} else {
			if (!TextUtils.isEmpty(lastPatchAppVersion) && !appVersion.equals(settings.getString("main_version", ""))) {
				String lastPatchFile = settings.getString("com.taobao.service.hotpatch", "");
				deletePatchFile(lastPatchFile);
				LoggerFactory.getTraceLogger().warn("hotpatch",
						"!mMainVersion.equals(settings.getString(HOTPATCH_ON_MAIN_VERSION))");
				return;
			}
		}

		// findValidPatchPath gives null when no file is recorded or it fails MD5 or signature
		// checks. The debug fallback path below is not checked and is passed straight to
		// loadPatch.
		patchFilePath = findValidPatchPath();
		if (TextUtils.isEmpty(patchFilePath)) {
			if (HotPatchUtils.isDebuggable(application)) {
				LoggerFactory.getTraceLogger().warn("hotpatch", "debug模式，直接从sd卡找文件");
				File file = new File(Environment.getExternalStorageDirectory(), "HotpatchAlipay.apk");
				patchFilePath = file.getAbsolutePath();
			} else {
				LoggerFactory.getTraceLogger().warn("hotpatch", "找不到可用的patch文件");
				return;
			}
		}
		loadPatch(patchFilePath, UpdateCenterUtils.getPatchVersionCode(patchFilePath));
	}

	/**
	 * 加载补丁，同一文件只加载一次
	 * 
	 * @param apk
	 *            补丁文件路径
	 * @param version
	 *            补丁版本号
	 */
	private synchronized boolean loadPatch(String apk, int version) {
		LoggerFactory.getTraceLogger().debug("hotpatch", String.format("loadpatch, apk:%s, version:%s", apk, version));
		boolean sucessfull = false;
		if (!TextUtils.isEmpty(loadedPatchPath) && loadedPatchPath.equals(apk)) {
			LoggerFactory.getTraceLogger().warn("hotpatch", "此文件已经加载过:" + apk);
		} else {
			PatchResult result = PatchMain.load(application, apk, patchParams);
			sucessfull = result.isSuccess();
			if (sucessfull) {
				LoggerFactory.getTraceLogger().debug("hotpatch", "loadPatch成功");
				loadedPatchPath = apk;
				loadedVersion = version;

				if (patchStateListener != null) {
					patchStateListener.onSuccess();
				}
			} else {
				LoggerFactory.getTraceLogger().warn("hotpatch", "loadPatch失败");
				// Passing the error code here lets logPatchLoad set the "is_trace_dvm_crash" flag
				// when a native library crash is reported.
				UpdateCenterUtils.logPatchLoad(application, result.isSuccess(), result.getErrocode(),
						result.getErrorInfo(), result.getThrowbale());

				if (patchStateListener != null) {
					patchStateListener.onFail(result.getErrocode(), result.getErrorInfo());
				}
			}
		}
		return sucessfull;
	}

	/**
	 * 查找合法的patch文件路径
	 * 
	 * @return
	 */
	private String findValidPatchPath() {
		SharedPreferences settings = application.getSharedPreferences("hotpatch_filepath_md5_storage",
				Context.MODE_MULTI_PROCESS);
		String latestPatchFileName = settings.getString("com.taobao.service.hotpatch", "");
		String tempMD5 = settings.getString(latestPatchFileName, "");

		if (!UpdateCenterUtils.isValidPatch(application, latestPatchFileName, tempMD5)) {
			return null;
		}
		return latestPatchFileName;
	}

	/**
	 * 删除patch文件，并清空配置（保留hotpatch开关）
	 * 
	 * @param patchFilePath
	 */
	private void deletePatchFile(String patchFilePath) {
		LoggerFactory.getTraceLogger().debug("hotpatch", "deleteHotPatchFile:" + patchFilePath);
		if (!TextUtils.isEmpty(patchFilePath)) {
			File file = new File(patchFilePath);
			if (file.isFile() && file.exists()) {
				file.delete();
				SharedPreferences settings = application.getSharedPreferences("hotpatch_filepath_md5_storage",
						Context.MODE_MULTI_PROCESS);
				boolean enabled = settings.getBoolean("is_enable_hotpatch", true);
				SharedPreferences.Editor editor = settings.edit();
				editor.clear();
				editor.putBoolean("is_enable_hotpatch", enabled);
				editor.commit();
			}
		}
	}

	/**
	 * Returns whether the new file was loaded, not whether it was stored. A valid file is recorded
	 * even when loading fails or it was already loaded.
	 */
	public final boolean onDownloadFinished(String path, String md5) {
		LoggerFactory.getTraceLogger().debug("hotpatch", "onDownloadFinsh:" + path);
		boolean hasNewPatch = false;
		int version = UpdateCenterUtils.getPatchVersionCode(path);

		if (UpdateCenterUtils.isValidPatch(application, path, md5)) {
			hasNewPatch = loadPatch(path, version);
			SharedPreferences settings = application.getSharedPreferences("hotpatch_filepath_md5_storage",
					Context.MODE_MULTI_PROCESS);
			String lastPatchFile = settings.getString("com.taobao.service.hotpatch", "");
			LoggerFactory.getTraceLogger().debug("hotpatch", "lastPatchFile:" + lastPatchFile);

			// The older file is deleted before the new entries are written. deletePatchFile clears
			// the whole file with commit, so the later apply puts the new record into the emptied
			// preferences.
			if (!TextUtils.isEmpty(lastPatchFile) && !lastPatchFile.equals(path)) {
				LoggerFactory.getTraceLogger().warn("hotpatch", "有新的hotpatch文件，删除老文件");
				deletePatchFile(lastPatchFile);
			}

			SharedPreferences.Editor editor = settings.edit();
			editor.putString("com.taobao.service.hotpatch", path);
			editor.putString("main_version", appVersion);
			editor.putString(path, md5);
			// apply writes asynchronously, so a read right after this call from another process
			// may still see the old values.
			editor.apply();
		} else {
			LoggerFactory.getTraceLogger().warn("hotpatch", "download verify false");
			// A file that fails verification is deleted and nothing is recorded.
			new File(path).delete();
		}
		return hasNewPatch;
	}

	/**
	 * Unlike checkAndApplyPatch, it skips the enabled flag, "use_support" and the version match,
	 * and checks only that the recorded file is valid.
	 */
	public final void loadExistingPatch() {
		String patch = findValidPatchPath();
		if (TextUtils.isEmpty(patch)) {
			LoggerFactory.getTraceLogger().warn("hotpatch", "找不到可用的patch文件");
			return;
		} else {
			int version = UpdateCenterUtils.getPatchVersionCode(patch);
			loadPatch(patch, version);
		}
	}

	/**
	 * Holder for HotPatchManager singleton
	 */
	private static class HotPatchManagerHolder {
		static final HotPatchManager instance = new HotPatchManager();
	}
}
