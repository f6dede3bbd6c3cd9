/*
 * Second stage of the logged-in list load: stores the fetched peer users in the shared user cache
 * and redraws the session list through the fragment's adapter.
 */
package com.uc.searchbox.lifeservice.im.imkit.session.controller;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.User;
import com.uc.searchbox.lifeservice.im.cache.CacheManager;

import java.util.List;

class LoginUserListCallback implements Callback<List<User>> {

    public void onProgress(List<User> list, int i) {
    }

    public void onSuccess(List<User> list) {
        CacheManager.getUserCache().addAll(list);
        conversationListCallback.fragment.adapter.notifyDataSetChanged();
    }

    /**
     * Errors go through the same handleStatusCode path as conversation list errors, using the
     * first string as the code.
     */
    public void onException(String s, String s1) {
        conversationListCallback.fragment.handleStatusCode(s);
    }

    final LoginConversationListCallback conversationListCallback;

    LoginUserListCallback(LoginConversationListCallback loginConversationListCallback) {
        conversationListCallback = loginConversationListCallback;
    }
}
