/*
 * Caches service provider details per open id, each entry stamped with a caller-supplied time in
 * milliseconds. updateInfo copies fields from a ServiceProviderInfos into a reused entry.
 * getValidEntry hands the entry out only while it is under 30 minutes old.
 */
package com.uc.searchbox.lifeservice.im.cache;

import com.uc.searchbox.engine.dto.im.ServiceProviderInfos;
import com.uc.searchbox.engine.dto.service.Service;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceProviderCache {

    private static ServiceProviderCache instance;
    private Map<Long, ServiceProviderEntry> cache = new HashMap<Long, ServiceProviderEntry>();

    private ServiceProviderCache() {

    }

    @SuppressWarnings("unused")
    private static ServiceProviderCache newInstance() {
        if (instance == null) {
            instance = new ServiceProviderCache();
        }
        return instance;
    }

    /**
     * Reuses an existing entry, so a caller still holding it from getValidEntry sees the new
     * values.
     */
    public void updateInfo(long openId, ServiceProviderInfos infos, long time) {
        ServiceProviderEntry entry = cache.get(openId);
        if (entry == null) {
            entry = new ServiceProviderEntry();
            cache.put(openId, entry);
        }
        entry.service = infos.getService();
        entry.time = time;
        entry.orderTotal = infos.getOrderTotal();
        entry.reviewStar = infos.getReviewStar();
        entry.selfInfo = infos.getSelfInfo();
        entry.userInfo = infos.getUserInfo();
    }

    /**
     * Expired entries are hidden, not removed. With time stored at t, a call at t + 1,799,999 ms
     * returns the entry, and a call at t + 1,800,000 ms returns null.
     */
    public ServiceProviderEntry getValidEntry(long openId) {
        ServiceProviderEntry entry = cache.get(openId);

        if (entry == null) {
            return null;
        }

        // valid period: 30 min
        if ((System.currentTimeMillis() - entry.time) >= 1 * 30 * 60 * 1000L) {
            return null;
        }
        return entry;
    }

    public void clear() {
        cache.clear();
    }

    public void remove(long openId) {
        cache.remove(openId);
    }

    /**
     * An entry first created here has time 0, so getValidEntry treats it as expired until
     * updateInfo stamps it.
     */
    public void updateService(long openId, List<Service> service) {
        ServiceProviderEntry entry = cache.get(openId);
        if (entry == null) {
            entry = new ServiceProviderEntry();
            cache.put(openId, entry);
        }
        entry.service = service;
    }
}
