/*
 * Contract for a session layer: it is initialised with a context, connects and disconnects, loads
 * a conversation's messages into a callback, and marks a conversation read.
 */
package com.uc.searchbox.lifeservice.im.imkit.base;

import android.content.Context;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

public interface ImSessionManager {
    /**
     * 初始化
     */
    void init(Context context);

    void connect();

    void disconnect();

    void loadMessages(String messageId, Conversation conversation, boolean isPullToRefresh, Callback<Message> callback);

    void markRead(Conversation conversation);
}
