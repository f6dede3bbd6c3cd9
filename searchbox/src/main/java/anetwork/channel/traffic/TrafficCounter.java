/*
 * Keeps process-wide traffic totals in a concurrent map of TrafficCount objects. Keys are built
 * from connection type, retry count and host, or are a business id passed directly. Both add
 * methods return the new total for their key. checkPersistTrigger counts calls and asks the
 * configured TrafficStatistics to persist asynchronously once every persistThreshold calls.
 */
package anetwork.channel.traffic;

import anetwork.channel.http.NetworkSdkSetting;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import mtopsdk.common.util.StringUtils;

public final class TrafficCounter {

    private static ConcurrentHashMap<String, TrafficCount> counters = new ConcurrentHashMap<String, TrafficCount>();

    private static AtomicLong requestCount = new AtomicLong(0);

    public static long addStats(int connType, int retryTimes, String host, long size) {
        if (!StringUtils.isBlank(host)) {
            String bizId = StringUtils.concatStr2LowerCase(String.valueOf(connType), String.valueOf(retryTimes), host);
            // putIfAbsent makes the first insert atomic: when no counter existed, the new one
            // already holds size, so size is the total; otherwise the existing counter is
            // incremented. A blank host skips counting but still returns size.
            TrafficCount prev = counters.putIfAbsent(bizId, new TrafficCount(size));
            if (prev != null) {
                return prev.addAndGet(size);
            }
        }
        return size;
    }

    public static long addBizStats(String biz, long size) {
        if (!StringUtils.isBlank(biz)) {
            TrafficCount prev = counters.putIfAbsent(biz, new TrafficCount(size));
            if (prev != null) {
                return prev.addAndGet(size);
            }
        }
        return size;
    }

    // persists the stats every persistThreshold calls
    public static void checkPersistTrigger() {
        // With a threshold of 20, the 20th, 40th, 60th and later multiples trigger persistence.
        // The threshold can change between calls, because TrafficStatistics reloads it after each
        // persist.
        if (requestCount.incrementAndGet() % TrafficStatistics.persistThreshold == 0 && NetworkSdkSetting.trafficStatistics != null) {
            NetworkSdkSetting.trafficStatistics.persistAsync();
        }
    }

    public static void reset() {
        // Replaces the map rather than clearing it, so a caller still holding the old map from
        // getCounters keeps seeing the old totals.
        TrafficCounter.counters = new ConcurrentHashMap<String, TrafficCount>();
    }

    public static ConcurrentHashMap<String, TrafficCount> getCounters() {
        return counters;
    }
}
