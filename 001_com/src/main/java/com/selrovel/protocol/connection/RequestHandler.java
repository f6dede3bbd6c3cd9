package com.selrovel.protocol.connection;

import com.selrovel.protocol.core.Message2;

/**
 * Most calls pass the connection, so one handler can serve several connections.
 */
public interface RequestHandler {

    Message2 pollRequest(BaseConnection conn, long timeout);

    void onRequest(Message2 message, BaseConnection conn);

    void onSend(BaseConnection conn, Message2 message);

    void onIdle();

}
