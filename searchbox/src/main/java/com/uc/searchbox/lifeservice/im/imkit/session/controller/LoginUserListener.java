/*
 * Keeps the shared user cache in step with user events from the IM engine: additions are added,
 * removals removed, and both profile and alias changes overwrite entries through putAll.
 */
package com.uc.searchbox.lifeservice.im.imkit.session.controller;

import com.alibaba.wukong.im.User;
import com.alibaba.wukong.im.UserListener;
import com.uc.searchbox.baselib.util2.ListUtils;
import com.uc.searchbox.lifeservice.im.cache.CacheManager;
import com.uc.searchbox.lifeservice.im.cache.UserCache;

import java.util.List;

class LoginUserListener implements UserListener {
    public void onAdded(List<User> users) {
        // Empty lists are ignored, and every event is ignored if the cache was null when the
        // listener was built.
        if (!ListUtils.isEmpty(users) &&
                listener != null)
            listener.addAll(users);
    }

    public void onRemoved(List<User> users) {
        if (!ListUtils.isEmpty(users) &&
                listener != null)
            listener.removeAll(users);
    }

    public void onChanged(List<User> users) {
        if (!ListUtils.isEmpty(users) &&
                listener != null)
            listener.putAll(users);
    }

    public void onAliasChanged(List<User> users) {
        if (!ListUtils.isEmpty(users) &&
                listener != null)
            listener.putAll(users);
    }

    final SessionForLoginFragment fragment;
    /**
     * The UserCache taken from CacheManager at construction; every later event goes to that same
     * instance.
     */
    private UserCache listener;

    LoginUserListener(SessionForLoginFragment fragment1) {
        fragment = fragment1;
        listener = CacheManager.getUserCache();
    }
}
