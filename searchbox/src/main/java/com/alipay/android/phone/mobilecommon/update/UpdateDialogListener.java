/*
 * Handles the buttons of an update prompt for one version-check response. Positive stores the
 * newest version under update_version_key in the disk cache and starts the download from the
 * response's URL; for status 203 it first shows a progress dialog and calls the two-argument
 * update with true. Negative stores the newest version under about_ignore_update_version only for
 * status 202, then calls UpdateUtils.updateNotify.
 */
package com.alipay.android.phone.mobilecommon.update;

import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.alipay.android.phone.mobilecommon.update.service.UpdateServices;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.DiskCacheService;
import com.alipay.mobileapp.common.service.facade.version.model.ClientUpdateCheckRes;

public class UpdateDialogListener implements DialogInterface.OnClickListener {
	private UpdateServices updateServices;

	private ClientUpdateCheckRes updateRes = null;

	private DiskCacheService cacheManagerService;

	/**
	 * 构造方法
	 * 
	 * @param updateRes
	 * @param updateServices
	 * @param cacheManagerService
	 */
	public UpdateDialogListener(ClientUpdateCheckRes updateRes, UpdateServices updateServices,
			DiskCacheService cacheManagerService) {
		this.updateRes = updateRes;
		this.updateServices = updateServices;
		this.cacheManagerService = cacheManagerService;
	}

	/**
	 * Returns the BSSID of the current Wi-Fi connection, or null when there is no connection info
	 * or any exception is thrown.
	 */
	private String getWifiMac() {
		String macString = null;
		try {
			WifiManager wifi = (WifiManager) LauncherApplicationAgent.getInstance()
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			if (info != null) {
				macString = info.getBSSID();
			}
		} catch (Exception e) {
		}
		return macString;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (DialogInterface.BUTTON_POSITIVE == which) {
			// Written before the switch, so both the normal and the 203 path record the version.
			cacheManagerService.put(null, null, "update_version_key", updateRes.getNewestVersion()
					.getBytes(), System.currentTimeMillis(), 604800000L,
					"txt");
			// Placing default first does not change matching: 203 still takes its own case, and
			// every other status, 202 included, does a plain update.
			switch (updateRes.getResultStatus()) {
			default:
				updateServices.update(updateRes.getDownloadURL());
				break;

			case 203:
				MicroApplicationContext microAppContext = updateServices.getMicroApplicationContext();
				String forceUpdateMsg = microAppContext.getApplicationContext()
						.getText(R.string.about_update_force_process).toString();
				microAppContext.showProgressDialog(forceUpdateMsg);
				updateServices.update(updateRes.getDownloadURL(), true);
				break;
			}
		}
		// Clicks other than positive or negative do nothing.
		if (DialogInterface.BUTTON_NEGATIVE == which) {
			switch (updateRes.getResultStatus()) {
			case 202:

				cacheManagerService.put(null, null, "about_ignore_update_version", updateRes
						.getNewestVersion().getBytes(), System.currentTimeMillis(),
						604800000L, "txt");
				break;

			default:
				break;
			}
			// Runs on every negative click, whether or not the version was stored as ignored.
			UpdateUtils.updateNotify();
		}

	}
}
