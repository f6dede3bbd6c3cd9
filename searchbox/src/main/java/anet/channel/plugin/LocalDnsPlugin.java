/*
 * Supplies a single IP strategy per enabled host by resolving the host with the system resolver
 * through DnsResolveTask. Results are cached in resolvedStrategies for later calls.
 */
package anet.channel.plugin;

import anet.channel.strategy.ConnStrategy;
import anet.channel.strategy.IPConnStrategy;
import anet.channel.strategy.StrategyFactory;
import anet.channel.strategy.StrategyHelper;
import anet.channel.util.ALog;
import anet.channel.util.ALog.Level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用本地DNS解析IP的插件
 */
public class LocalDnsPlugin extends Plugin {
    final Map<String, IPConnStrategy> resolvedStrategies = new ConcurrentHashMap<>();

    final Object lock = new Object();
    // 解析结果不是合法IP时的占位策略
    final IPConnStrategy emptyStrategy = StrategyFactory.createIPStrategy("");

    /**
     * Returns an empty list for hosts that are not enabled, and otherwise a list of zero or one
     * strategy.
     */
    public List getStrategies(String host) {
        if(StrategyHelper.isHostEnabled(host)) {
            return resolveLocally(host);
        }
        return Collections.EMPTY_LIST;
    }

    private List<ConnStrategy> resolveLocally(String host) {
        if(ALog.isPrintLog(Level.D)) {
            ALog.d("try resolve ip with local dns", null);
        }
        List ret = Collections.EMPTY_LIST;
        // Only an uncached host starts a resolve. The caller then blocks for up to 1000 ms on
        // lock, until the task's notifyAll or the timeout releases it; an interrupt just ends the
        // wait.
        if(!resolvedStrategies.containsKey(host)) {
            try {
                startAsyncResolve(host);
                synchronized(lock) {
                    lock.wait(1000);
                }
            } catch(InterruptedException e) {
                // ignore
            }
        }

        IPConnStrategy strategy = resolvedStrategies.get(host);
        // The emptyStrategy marker is matched by identity and means the result was not a valid IP,
        // so it yields an empty list.
        if(strategy != null && strategy != emptyStrategy) {
            ret = new ArrayList<>();
            ret.add(strategy);
        }

        return ret;
    }

    private void startAsyncResolve(String host) {
        new DnsResolveTask(this, host).execute();
    }
}
