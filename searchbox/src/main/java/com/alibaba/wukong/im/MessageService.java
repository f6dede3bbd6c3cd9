/*
 * Declares message listener registration, the MessageProxy setter and removal of messages by
 * conversation.
 */
package com.alibaba.wukong.im;

import com.alibaba.wukong.Callback;

/**
 * Messages: listeners for incoming messages and removal.
 */
public interface MessageService {

    void addMessageListener(MessageListener messageListener);

    void removeMessageListener(MessageListener messageListener);

    void setMessageProxy(MessageProxy proxy);

    /**
     * removeMessages and removeLocalMessages share one signature; messageIds is varargs and may be
     * empty.
     */
    void removeMessages(Callback<Void> callback, String conversationId, Long... messageIds);

    void removeLocalMessages(Callback<Void> callback, String conversationId, Long... messageIds);
}
