/*
 * Loads the monitoring config string and applies it. init schedules a config task with a delay of
 * 200. loadConfig reads the string from the config container, applies it, then saves it in default
 * shared preferences, and getConfig reads that saved copy back. applyConfig sends a non-empty
 * string to the rule updater and the config store.
 */
package com.alibaba.mtl.appmonitor.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alibaba.mtl.appmonitor.utils.StringUtils;
import com.alibaba.mtl.log.LogContext;
import com.alibaba.mtl.log.util.Logger;
import com.alibaba.mtl.log.util.TaskExecutor;
import com.taobao.wswitch.config.ConfigContainer;

@SuppressLint("NewApi")
public class ConfigManager {
	
	
	static void init(Context context) {
    	ConfigTask task = new ConfigTask(context);
    	TaskExecutor.getInstance().scheduleDelayed(7, task, 200L);
	}
	
	static void loadConfig(Context context) {
		// A null default means loadConfig goes on with null when no value exists; applyConfig then
		// ignores it.
		String config = ConfigContainer.getInstance().getConfigValue("motu_appmonitor_new", "motu_appmonitor_config", null);
		applyConfig(config);
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("MOTU_APPMONITOR_CONFIG", config);
		editor.apply();
		
	}
	
	public static String getConfig() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(LogContext.getContext());
		return settings.getString("MOTU_APPMONITOR_CONFIG", null);
	}
	
	public static void applyConfig(String config) {
		// Null or empty strings are skipped, so the current rules and store stay as they are.
		if (StringUtils.isNotEmpty(config)) {
			Logger.debug("APPCONFIG", "config:", config);
			RuleUpdater.getInstance().updateRules(config);
			
			ConfigStore.updateConfig(config);
		}
	}
}
