package com.alibaba.doraemon.request;

/**
 * Hears of every network request; times are System.currentTimeMillis values, extra is the url.
 */
public interface RequestStatisticsListener {

    void onRequestStart(String extra, String cdnIp);

    void onRequestEnd(String extra, String cdnIp);

    void onRequestSuccess(long startTime, long endTime, String extra, String cdnIp);

    void onRequestFailed(long startTime, long endTime, String reason, String extra, String cdnIp);

    void onRequestTraffic(long startTime, long endTime, String extra, String cdnIp);

    void onHitCacheSuccess(String extra, String cacheKey);

    void onHitCacheFailed(String extra, String cacheKey);
}
