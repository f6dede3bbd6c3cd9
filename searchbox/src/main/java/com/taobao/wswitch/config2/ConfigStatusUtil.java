/*
 * Tracks, per built config id, the time of the last claim so the same key is not submitted again
 * within 10 seconds. enqueueIfAbsent claims or rejects an id, dequeue releases it, and isEnqueued
 * only inspects it; all three share the concurrent statusQueue map.
 */
package com.taobao.wswitch.config2;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.common.util.TBSdkLog.LogEnable;

/**
 * describe:记录config状态,避免key被重复提交
 */
public class ConfigStatusUtil {

    private final static long TIME_OUT = 10l * 1000l;

    private final static ConcurrentMap<String, Long> statusQueue = new ConcurrentHashMap<String, Long>();

    /**
     * Returns false when this call stored its own timestamp (new id, or an entry older than
     * TIME_OUT) and true when a claim made within the last TIME_OUT ms already exists; an id that
     * buildKey cannot form also returns false.
     */
    public static boolean enqueueIfAbsent(String appKey, String keyId, String scope) {
        String configId = EntityHelper.buildKey(appKey, keyId, scope);
        if (StringUtils.isEmpty(configId)) return false;
        long now = System.currentTimeMillis();
        Long putResult = statusQueue.putIfAbsent(configId, now);
        // Expired entry: replace swaps in now only if no other thread did so first. Example:
        // stored 0, now 12000; the winner keeps putResult 0, so 12000 > 10000 gives false, while a
        // loser sets putResult to now, 0 elapsed, and gets true.
        if (putResult != null && now - putResult > TIME_OUT && !statusQueue.replace(configId, putResult, now)) {
            putResult = now;
        }
        boolean ret = false;
        if (putResult == null || now - putResult > TIME_OUT) {
            if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
                StringBuilder builder = new StringBuilder();
                builder.append("[enqueueIfAbsent]ConfigStatusUtil.enqueueIfAbsent->false ;")
                        .append(" configId=").append(configId);
                builder.append(", now=").append(now);
                builder.append(", putResult:").append(putResult);
                builder.append(", timeout:").append(TIME_OUT);
                builder.append(", putResult:").append(putResult);
                builder.append(", [(now - putResult)>timeout]=").append(
                        (putResult == null ? true : (now - putResult) > TIME_OUT));
                builder.append(", ThreadName:").append(Thread.currentThread().getName());
                TBSdkLog.d("wswitch.ConfigStatusUtil", builder.toString());
            }
            ret = false;
        } else {
            if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
                StringBuilder builder = new StringBuilder();
                builder.append("[enqueueIfAbsent]ConfigStatusUtil.enqueueIfAbsent->true ;")
                        .append(" configId=").append(configId);
                builder.append(", ThreadName=").append(Thread.currentThread().getName());
                TBSdkLog.d("wswitch.ConfigStatusUtil", builder.toString());
            }
            ret = true;
        }
        return ret;
    }

    /**
     * remove the config id from the status queue
     */
    public static void dequeue(String appKey, String keyId, String scope) {
        String key = EntityHelper.buildKey(appKey, keyId, scope);
        if (StringUtils.isEmpty(key)) return;
        statusQueue.remove(key);
        if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
            StringBuilder builder = new StringBuilder();
            builder.append("[dequeue] configId=").append(" configId=").append(key);
            builder.append(", ThreadName=").append(Thread.currentThread().getName());
            TBSdkLog.d("wswitch.ConfigStatusUtil", builder.toString());
        }
    }

    /**
     * Takes an id already built by EntityHelper.buildKey; an entry counts only while strictly less
     * than TIME_OUT old, and expired entries are left in the map.
     */
    public static boolean isEnqueued(String configId) {
        if (StringUtils.isBlank(configId)) return false;
        Long putResult = statusQueue.get(configId);
        return putResult == null ? false : (System.currentTimeMillis() - putResult < TIME_OUT);
    }

}
