/*
 * Receives connection events. onConnected comes after the plain socket is ready or the lws
 * handshake ends; onClosed comes if the connection was connected when closed, otherwise onError.
 */
package com.selrovel.protocol.connection;

import com.selrovel.protocol.core.Message;

/**
 * {@link BaseConnection}成功建立TCP连接、成功建立会话、关闭、收到消息、出现错误的回调接口
 *
 */
public interface ConnectionListener {
    void onConnected(BaseConnection connection);

    void onMessage(BaseConnection connection, Message message);

    void onClosed(BaseConnection connection, Throwable throwable);

    void onError(BaseConnection connection, Throwable throwable);
}
