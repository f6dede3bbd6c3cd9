/*
 * Receives update check results with their request type, download status per URL, and supplies a
 * host Activity.
 */
package com.uc.searchbox.update;

import android.app.Activity;

import com.uc.searchbox.update.pb.Upgrade$UpgRet;

/**
 * UpdateManager takes the Activity from the most recently added listener to host its upgrade
 * dialog.
 */
public interface UpdateListener {

	/**
	 * 升级请求结果回调
	 */
	void onUpgradeResult(Upgrade$UpgRet upgradeResult, int requestType);

	/**
	 * 下载状态回调
	 */
	void onDownloadStatus(String url, int status);

	/**
     * 获取当前界面的Activity
     */
    Activity getHostActivity();
}
