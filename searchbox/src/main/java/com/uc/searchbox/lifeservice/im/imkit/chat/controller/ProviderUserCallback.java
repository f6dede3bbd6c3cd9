/*
 * Receives a user lookup for the services fragment. Success adds the user to the shared user
 * cache, then posts code 3 with the user to the fragment's UI handler; failure posts code 4, and
 * progress is ignored.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import android.os.Message;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.User;
import com.uc.searchbox.lifeservice.im.cache.CacheManager;

class ProviderUserCallback implements Callback {

    final ProviderServicesListFregment fragment;
    ProviderUserCallback(ProviderServicesListFregment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onProgress(Object data, int progress) {
        onUserProgress((User) data, progress);
    }

    @Override
    public void onSuccess(Object data) {
        saveUser((User) data);
    }

    public void saveUser(User user) {

        // Added to the cache before the message is sent; neither path checks whether the activity
        // is still alive.
        CacheManager.getUserCache().add(user);
        Message message = fragment.uiHandler.obtainMessage(3);
        message.obj = user;
        fragment.uiHandler.sendMessage(message);
    }

    @Override
    public void onException(String code, String reason) {
        fragment.uiHandler.sendEmptyMessage(4);
    }

    public void onUserProgress(User user, int progress) {
    }
}
