/*
 * Callbacks for polling outgoing requests with a timeout, handling received requests, sends and
 * idle periods.
 */
package com.selrovel.protocol.connection;

import com.selrovel.protocol.core.Message;

public interface RequestHandler {

    Message pollRequest(BaseConnection conn, long timeout);

    void onRequest(Message message, BaseConnection conn);

    void onSend(BaseConnection conn, Message message);

    void onIdle();

}
