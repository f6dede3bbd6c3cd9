/*
 * Serves test-configured connection strategies and IPs per host from two concurrent maps.
 */
package anet.channel.plugin;

import anet.channel.strategy.ConnStrategy;
import anet.channel.util.ALog;
import anet.channel.util.ALog.Level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 主要用于测试场景，提供mock的连接策略和IP
 */
public class MockPlugin extends Plugin {

    private final Map<String, List<ConnStrategy>> mockStrategies = new ConcurrentHashMap<>();
    private final Map<String, String> mockIps = new ConcurrentHashMap<>();

    /**
     * Returns a new copy of the stored list so callers cannot change it, or an immutable empty
     * list when the host has none. A null host throws NullPointerException from ConcurrentHashMap.
     */
    public List<ConnStrategy> getMockStrategies(String host) {
        List<ConnStrategy> list = mockStrategies.get(host);
        List ret;
        if(list == null) {
            ret = Collections.emptyList();
        } else {
            ret = new ArrayList<>(list);
        }
        if(ALog.isPrintLog(Level.D)) {
            ALog.d("query mock strategy", null, "ret", ret);
        }
        return ret;
    }

    /**
     * Returns null when no mock IP is set for the host.
     */
    public String getMockIp(String host) {
        return mockIps.get(host);
    }
}
