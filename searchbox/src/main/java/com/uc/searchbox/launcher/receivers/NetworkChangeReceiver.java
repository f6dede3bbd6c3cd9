/*
 * Forwards every broadcast this receiver gets to the UpgradeManager singleton, which does the
 * handling.
 */
package com.uc.searchbox.launcher.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.uc.searchbox.upgrade.UpgradeManager;

public class NetworkChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		UpgradeManager.getInstance(context).onReceive(context, intent);
	}
}
