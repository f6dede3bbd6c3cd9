/*
 * A LinkedHashMap of users keyed by id that keeps a reference to its owning UserCache. Built with
 * access order, it evicts the least recently used entry once it holds more than 512.
 */
package com.alibaba.wukong.im;

import java.util.LinkedHashMap;
import java.util.Map;

class UserCacheMap extends LinkedHashMap<Long, UserImpl> {
    final UserCache owner;

    UserCacheMap(UserCache user, int capacity, float loadFactor, boolean accessOrder) {
        super(capacity, loadFactor, accessOrder);
        owner = user;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<Long, UserImpl> eldest) {
        return size() > 512;
    }
}
