/*
 * Static, class-synchronized store that decides whether a request should skip SPDY. degradeHost
 * adds per-host records, and isDegradeRequired reads them together with a global switch that, once
 * set, degrades everything. shouldDegradeRequest also consults the channel's SPDY switches for
 * HTTP and HTTPS. Records are cleared per host by removeHost, or all at once by clearAll from the
 * network listener, which only runs after init registers it.
 */
package anetwork.channel.degrade.cache;

import anetwork.channel.config.ChannelBootstrap;
import anetwork.channel.config.ChannelInfo;
import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.monitor.NetworkMonitor;

import java.net.URL;
import java.util.HashMap;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;

/** 降级策略中心
 */
public class SpdyDegradeCache {
    // <host, host degrade record>
    private static HashMap<String, HostDegradeRecord> hostRecords = new HashMap<String, HostDegradeRecord>();

    // 降级总开关。设置后所有请求都降级到HTTP，不再恢复。
    private static boolean degradeDisabled = false;

    // 普通HOST降级的阈值次数
    static int errorThreshold = 5;

    /**
     * Read when the class loads; the listener compares each new status against this value.
     */
    static NetworkStatusHelper.NetworkStatus networkStatus = NetworkStatusHelper.getStatus();

    public static void init() {
        NetworkMonitor.addStatusListener(new NetworkStatusListener());
    }

    public static boolean shouldDegradeUrl(URL url, boolean isHttpsRequest) {
        // A null URL never degrades; otherwise the channel info is looked up from the URL text.
        return url == null ? false : shouldDegradeRequest(url, isHttpsRequest, ChannelBootstrap.getChannelInfo(url.toString()));
    }

    public static boolean shouldDegradeRequest(URL url, boolean isHttpsRequest, ChannelInfo channelInfo) {
        // Degrades when the host record requires it, or when the channel turns SPDY off for the
        // request's scheme.
        return isDegradeRequired(url) || (isHttpsRequest && !ChannelBootstrap.isSpdyEnabledForHttps(channelInfo))
                || (!isHttpsRequest && !ChannelBootstrap.isSpdyEnabledForHttp(channelInfo));
    }

    // 需要降级：总开关已设置，或该HOST已达阈值或降级未过期
    public static synchronized boolean isDegradeRequired(URL url) {
        // Starts as true so that, once the global switch is set, every URL degrades, even a null
        // one.
        boolean result = true;

        if (!degradeDisabled) {
            if (url == null) {
                result = false;
            } else {
                HostDegradeRecord record = hostRecords.get(url.getHost());
                // Example: after one degrade at time t, a request at t+10s degrades and one at
                // t+40s does not, unless the count has reached the threshold.
                result = record != null && (record.isThresholdReached() || !record.isDegradeExpired());
            }
        }

        return result;
    }

    public static synchronized boolean isHostDegraded(URL url) {
        boolean result = false;

        if (url != null) {
            HostDegradeRecord record = hostRecords.get(url.getHost());

            if (record != null) {
                // Unlike isDegradeRequired, this ignores expiry and looks only at the count.
                if (url.getHost().equalsIgnoreCase("gateway.mobile.example")) {
                    result = (record.getDegradeCount() >= 2);
                }
                else {
                    result = record.isThresholdReached();
                }
            }
        }

        return result;
    }

    public static synchronized void degradeHost(String host) {
        // Blank keys are ignored, so nothing is recorded for them.
        if (StringUtils.isNotBlank(host)) {
            HostDegradeRecord record = hostRecords.get(host);

            if (record == null) {
                record = new HostDegradeRecord(host);
                // The first degrade for a host creates its record.
                hostRecords.put(host, record);
            }

            record.recordDegrade();

            TBSdkLog.i("ANet.DegradableNetwork", "[saveSpdyDegradeCache]" + " key:" + host + " degradeCount:" + record.getDegradeCount());
        }
    }

    public static synchronized void setDegradeDisabled(boolean disabled) {
        degradeDisabled = disabled;
    }

    public static synchronized void clearAll() {
        hostRecords.clear();
    }

    public static synchronized void removeHost(String host) {
        hostRecords.remove(host);
    }
}
