/*
 * Keeps users keyed by openId in one lazily created instance. A user whose openId is already
 * cached replaces the earlier one, and null users are skipped by every add, put and remove.
 */
package com.uc.searchbox.lifeservice.im.cache;

import com.alibaba.wukong.im.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCache {

    private static UserCache instance;

    private final Map<Long, User> cache = new HashMap<Long, User>();

    private UserCache() {

    }

    @SuppressWarnings("unused")
    private static UserCache newInstance() {
        if (instance == null) {
            instance = new UserCache();
        }
        return instance;
    }

    /**
     * Treats a null list as a no-op, unlike removeAll and putAll, whose for-each loops throw
     * NullPointerException on a null list.
     */
    public void addAll(List<User> userList) {
        if (userList != null) {
            for (User user : userList) {
                add(user);
            }
        }
    }

    public User getUser(long userId) {
        return cache.get(userId);
    }

    public void add(User user) {
        if (user != null) {
            cache.put(user.openId(), user);
        }
    }

    public void clear() {
        cache.clear();
    }

    public void removeAll(List<User> userList) {
        for (User user : userList) {
            if (user != null) {
                removeUser(user);
            }
        }
    }

    private void removeUser(User open) {
        if (open != null) {
            cache.remove(open.openId());
        }
    }

    /**
     * Gives the same result as addAll for a non-null list.
     */
    public void putAll(List<User> userList) {
        for (User user : userList) {
            if (user != null) {
                cache.put(user.openId(), user);
            }
        }
    }

}
