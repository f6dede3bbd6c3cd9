/*
 * Reloads the monitoring config when a broadcast arrives, and reports any failure rather than
 * letting it escape onReceive.
 */
package com.alibaba.mtl.appmonitor.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.mtl.appmonitor.error.ErrorReporter;

class ConfigReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
	    try {
	    	ConfigManager.loadConfig(context);	    	
	    } catch (Throwable ex) {
	    	ErrorReporter.report(ex);
	    }
	}
}
