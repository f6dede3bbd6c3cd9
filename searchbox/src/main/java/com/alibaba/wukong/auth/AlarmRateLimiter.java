/*
 * Rate-limits alarms by a key made of the module, a colon and the subtype. sLastAlarm keeps the
 * elapsedRealtime of the last alarm let through for each key. A separate set records modules. All
 * state is static in concurrent collections and is shared by every caller.
 */
package com.alibaba.wukong.auth;

import android.os.SystemClock;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Lets one alarm per module and subtype through in each ten minutes.
 */
public final class AlarmRateLimiter {
    private static final long WINDOW_MS = 10 * 60 * 1000;
    private static final Map<String, Long> sLastAlarm = new ConcurrentHashMap<String, Long>();
    private static final Set<String> sModules = ConcurrentHashMap.newKeySet();
    private static volatile boolean sEnabled = true;

    private AlarmRateLimiter() {
    }

    public static boolean isEnabled() {
        return sEnabled;
    }

    public static boolean canAlarm(String module, int subtype) {
        String key = module + ":" + subtype;
        long now = SystemClock.elapsedRealtime();
        Long last = sLastAlarm.get(key);
        // A refused alarm does not move the timestamp. An alarm that passes at 0 min is refused at
        // 9 min and passes again at 10 min.
        if (last != null && now - last < WINDOW_MS) {
            return false;
        }
        sLastAlarm.put(key, now);
        return true;
    }

    public static boolean isModuleRecorded(String module) {
        return sModules.contains(module);
    }

    public static void resetModule(String module) {
        String prefix = module + ":";
        // The trailing colon keeps module "a" from clearing the keys of "ab". Removing keys while
        // iterating is allowed on a ConcurrentHashMap key set.
        for (String key : sLastAlarm.keySet()) {
            if (key.startsWith(prefix)) {
                sLastAlarm.remove(key);
            }
        }
    }

    public static void recordModule(String module) {
        sModules.add(module);
    }
}
