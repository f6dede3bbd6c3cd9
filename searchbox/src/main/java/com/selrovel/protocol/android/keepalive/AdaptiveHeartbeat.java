/*
 * Tunes the heartbeat interval for each network and persists the best value in the "HEART_BEAT"
 * SharedPreferences. The key is the network type code (100 for Wi-Fi, otherwise the subtype, 0 for
 * none) and holds the interval; the same key plus "_" holds how often that cached value failed.
 * Starting from a cached or default interval, each successful ping raises the interval by 15 s up
 * to IntervalConfig.maxInterval(). Three failures above the last good interval make it settle
 * ("stable") on that value. KeepAliveManager feeds ping results into onPingSuccess and
 * onPingFailure and drains new findings with takeCachedInterval; NetworkChangeReceiver calls
 * onNetworkChanged.
 */
package com.selrovel.protocol.android.keepalive;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selrovel.protocol.log.LogManager;
import com.selrovel.protocol.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class AdaptiveHeartbeat {
    private final int wifiNetworkType = 100;
    private final int failureThreshold = 3;
    private final int cacheFailureThreshold = 3;
    private final int intervalStep = 15000;

    Logger logger = LogManager.getFileLogger();
    private AdaptiveState state;
    private SharedPreferences prefs;
    private List<int[]> intervalCache;

    /**
     * The initial onNetworkChanged call creates state, which currentNetworkType and both ping
     * callbacks dereference.
     */
    public AdaptiveHeartbeat(Context context) {
        prefs = context.getSharedPreferences("HEART_BEAT", Context.MODE_PRIVATE);
        intervalCache = new ArrayList<int[]>(2);
        context.registerReceiver(new NetworkChangeReceiver(this), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        onNetworkChanged(((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo());
    }

    @TargetApi(3)
    public int currentNetworkType() {
        // Returns the same code used as the preferences key: 100 for Wi-Fi, the subtype for other
        // networks, 0 when no network has been recorded.
        return state.lastNetwork != null ? state.lastNetwork.getType() == ConnectivityManager.TYPE_WIFI ?
                100 : state.lastNetwork.getSubtype() : 0;
    }

    public int[] takeCachedInterval() {
        // FIFO of {networkType, interval} pairs; each pair is returned once, and null is returned
        // when the queue is empty.
        return intervalCache.size() == 0 ? null : intervalCache.remove(0);
    }


    @TargetApi(9)
    public int onPingSuccess() {
        int lastNetType = currentNetworkType();
        logger.info("[heartbeat] success interval is " + this.state.interval);
        // Stabilizes when either three failures pushed the interval back to the last good value
        // and it has now succeeded there, or the interval has reached the maximum. The recorded
        // value is baseInterval, the interval confirmed by the previous success.
        if(!this.state.stable && ((this.state.failCount >= 3 && this.state.interval == this.state.baseInterval) || this.state.interval == IntervalConfig.maxInterval())){
            this.state.stable = true;
            this.state.bestInterval = -1;
            intervalCache.add(new int[]{lastNetType, state.baseInterval});
            logger.info("[heartbeat] find best heatbeat interval,interval is " + state.baseInterval);
            //compare cache & check diff
            if (state.baseInterval > intervalFor(state.lastNetwork)) {
                int cacheBaseInterval = prefs.getInt(String.valueOf(lastNetType), -1);
                int cacheFailures = prefs.getInt(String.valueOf(lastNetType) + "_", 0);
                logger.info("[heartbeat] find best heatbeat interval,network type is "+lastNetType+"pre best interval is "+cacheBaseInterval);
                // Overwrites the stored value when the new one is larger (an absent entry reads as
                // -1, so any value wins) or when the stored one has failed 3 or more times. Either
                // way its failure count is reset to 0.
                if (state.baseInterval > cacheBaseInterval || cacheFailures >= 3) {
                    prefs.edit().putInt(String.valueOf(lastNetType), this.state.baseInterval).apply();
                    prefs.edit().putInt(String.valueOf(lastNetType) + "_", 0).apply();
                    logger.info("[heartbeat] find best heatbeat interval,network type is "+lastNetType+"interval is " + state.baseInterval);
                }
            }
        }
        this.state.failCount = 0;
        // The interval that just succeeded becomes the fallback for later failures.
        this.state.baseInterval = this.state.interval;
        if (this.state.stable) {
            // bestInterval goes from -1 to 0 on the stabilizing success. Once it exceeds 2 (the
            // fourth success counting that one), a cached value's persisted failure count is
            // cleared.
            this.state.bestInterval++;
            if (state.cacheFailures != 0 && this.state.bestInterval > 2 && this.state.cached) {
                //clear cache failures count
                this.state.cacheFailures = 0;
                prefs.edit().putInt(String.valueOf(lastNetType) + "_", 0).apply();
            }
            return this.state.interval;
        }
        // Probes a longer interval next, e.g. 60000 becomes 75000, capped at the maximum.
        this.state.interval = Math.min(this.state.interval + intervalStep, IntervalConfig.maxInterval());
        return this.state.interval;
    }

    @TargetApi(9)
    public int onPingFailure() {
        // Failures count only while probing above the last good interval or while stable; failures
        // at the base interval during probing are not counted.
        if (state.interval > state.baseInterval || state.stable) {
            state.failCount++;
        }
        int lastNetType = currentNetworkType();
        logger.info("[heartbeat] fail interval is " + state.interval+ "net work type is "+ lastNetType);
        if (state.failCount >= 3) {
            // A stable interval that fails three times is abandoned: a cached one has its
            // persisted failure count raised, and probing restarts from the network's default.
            if (state.stable) {
                //put failure count to cache
                if (state.cached) {
                    state.cacheFailures++;
                    prefs.edit().putInt(String.valueOf(lastNetType) + "_", state.cacheFailures).apply();
                }
                state.cached = false;
                state.stable = false;
                state.failCount = 0;
                state.bestInterval = -1;
                state.interval = state.baseInterval = intervalFor(state.lastNetwork);
            } else {
                // Falls back to the last good interval. failCount stays at 3 or more, so the next
                // success there triggers stabilization through the check in onPingSuccess.
                state.interval = state.baseInterval;
            }
        }
        return state.interval;
    }

    /**
     * Wi-Fi and mobile networks have their own defaults; no network and other types use the
     * minimum.
     */
    private int intervalFor(NetworkInfo networkInfo) {
        if (networkInfo == null)
            return IntervalConfig.minInterval();
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
            return IntervalConfig.wifiInterval();
        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
            return IntervalConfig.mobileInterval();
        return IntervalConfig.minInterval();
    }

    @TargetApi(9)
    final void onNetworkChanged(NetworkInfo networkInfo) {
        // Created on the first call, from the constructor, before any other state access.
        if (state == null) {
            state = new AdaptiveState(this);
        }
        // Re-initializes on no network, on the first call, or when the type or subtype differs.
        if (networkInfo == null
                || state.lastNetwork == null
                || (state.lastNetwork.getType() != networkInfo.getType() || state.lastNetwork.getSubtype() != networkInfo.getSubtype())) {
            int type = 0;
            if (networkInfo != null) {
                type = networkInfo.getType() == ConnectivityManager.TYPE_WIFI ?
                        100 : networkInfo.getSubtype();
            }
            int cachedInterval = prefs.getInt(String.valueOf(type), -1);
            int cachedFailures = prefs.getInt(String.valueOf(type) + "_", 0);
            // A cached interval is used only if it has failed fewer than 3 times. It is raised to
            // at least the minimum, marked stable and cached, and queued for takeCachedInterval.
            if (cachedInterval != -1 && cachedFailures < 3) {
                if (cachedInterval < IntervalConfig.minInterval())
                    cachedInterval = IntervalConfig.minInterval();
                logger.info(type + "[heartbeat] " + type+"network ,init from cache");
                state.baseInterval = state.interval = cachedInterval;
                this.state.stable = true;
                this.state.bestInterval = -1;
                this.state.cacheFailures = cachedFailures;
                this.state.cached = true;
                intervalCache.add(new int[]{type, state.baseInterval});
            } else {
                logger.info("[heartbeat] " + type + " network ,init to mini interval");
                this.state.interval = this.state.baseInterval = intervalFor(networkInfo);
                this.state.stable = false;
            }
            // Entries with more than 3 failures are deleted. An entry at exactly 3 is ignored by
            // the check above but kept.
            if (cachedFailures > 3) {
                SharedPreferences.Editor editor = prefs
                        .edit();
                editor.remove(String.valueOf(type));
                editor.remove(String.valueOf(type) + "_");
                editor.apply();
            }
            // Recording the network makes later broadcasts for the same type and subtype leave the
            // state alone.
            state.lastNetwork = networkInfo;
            state.failCount = 0;
        }
    }
}
