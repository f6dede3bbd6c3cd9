/*
 * Decides whether a config is due for another sync. isSyncDue uses the config's sync period,
 * falling back to Constants.TEN_MINUTES when it is null or not positive, and isElapsed reports
 * whether strictly more than that many milliseconds have passed since the last update.
 */
package com.taobao.wswitch.config2;

import com.taobao.wswitch.constant.Constants;
import com.taobao.wswitch.model.ValidConfig;

public class SyncPeriodChecker {
	
	public static boolean isSyncDue(ValidConfig validConfig){
		long syncPeriod = (validConfig.getSyncPeriod() == null || validConfig.getSyncPeriod() <= 0) ? Constants.TEN_MINUTES : validConfig.getSyncPeriod();
		return isElapsed(validConfig.getLastUpdateTime(), System.currentTimeMillis(), syncPeriod);
	}
	
	public static boolean isElapsed(long lastUpdateTime, long currentTime, long syncPeriod){
		long difference = currentTime - lastUpdateTime;
		if(difference > syncPeriod){
			return true;
		}
		return false;
	}
}
