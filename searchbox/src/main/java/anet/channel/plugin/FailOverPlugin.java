/*
 * Detects bursts of server errors and failed connections, and then asks the strategy center to
 * refresh strategies. FailOverCallback feeds each response code into recordFailure or
 * resetFailures, which keep a sliding list of recent failure times. Connection events arrive
 * through onConnectEvent. Both paths end in notifyUnavailable, which throttles refreshes per host
 * using lastNotifyTimes.
 */
package anet.channel.plugin;

import anet.channel.RequestCallback;
import anet.channel.entity.EventType;
import anet.channel.strategy.ConnTarget;
import anet.channel.strategy.StrategyCenter;
import anet.channel.strategy.StrategyGroup;
import anet.channel.strategy.StrategyHelper;
import anet.channel.strategy.dispatch.DispatchUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 请求错误后的故障转移插件，在短时间内发生一定个数的5xx错误后，会通知策略中心刷新策略
 */
public class FailOverPlugin extends Plugin {
    private static int maxFailCount = 10;
    private static long failWindowMillis = 60000L;
    private static long notifyIntervalMillis = 60000L;

    List<Long> failTimestamps = new LinkedList<>();
    HashMap<String, Long> lastNotifyTimes = new HashMap<>();

    /**
     * Returns the callback unwrapped when it is null or the host is not enabled, so only enabled
     * hosts feed the failure window.
     */
    public RequestCallback wrapCallback(RequestCallback callback, String host) {
        if(callback != null && StrategyHelper.isHostEnabled(host)) {
            return new FailOverCallback(this, callback);
        }
        return callback;
    }

    final void recordFailure() {
        // 保留最近的失败时间，窗口内失败次数达到上限时通知刷新
        synchronized(failTimestamps) {
            if(failTimestamps.size() < maxFailCount) {
                failTimestamps.add(System.currentTimeMillis());
            } else {// failTimestamps is full
                // With the list full, the oldest time is dropped and compared to now. Eleven
                // failures within 60000 ms trigger a refresh of the dispatch host and empty the
                // list; otherwise the list slides forward by one.
                long lastTs = failTimestamps.remove(0);
                long now = System.currentTimeMillis();
                if(now - lastTs <= failWindowMillis) {
                    notifyUnavailable(DispatchUtil.getDispatchHost());
                    failTimestamps.clear();
                } else {
                    failTimestamps.add(now);
                }
            }
        }

    }

    final void resetFailures() {
        synchronized(failTimestamps) {
            failTimestamps.clear();
        }
    }

    public void onConnectEvent(StrategyGroup group, ConnTarget connTarget, EventType eventType) {
        if(eventType == EventType.CONNECT_FAIL || eventType == EventType.AUTH_FAIL) {
            if(group.isAllUnavailable()) {
                notifyUnavailable(connTarget.host);
            }
        } else {
            // Any other event for the host clears its throttle entry, so the host's next failure
            // notifies at once.
            synchronized(lastNotifyTimes) {
                lastNotifyTimes.remove(connTarget.host);
            }
        }
    }

    private void notifyUnavailable(String host) {
        long now = System.currentTimeMillis();
        synchronized(lastNotifyTimes) {
            Long last = lastNotifyTimes.get(host);
            // A host is refreshed at most once per notifyIntervalMillis: for example, a second
            // call 30000 ms after the first is ignored.
            if(last == null || now - last > notifyIntervalMillis) {
                lastNotifyTimes.put(host, now);
                StrategyCenter.getInstance().forceRefreshStrategy(host);
            }
        }
    }
}
