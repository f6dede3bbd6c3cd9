/*
 * Reply attached to every ping by KeepAliveManager.ping. It maps the response status to a
 * heartbeat schedule and drives timeout handling through the manager's shared failCount.
 */
package com.selrovel.protocol.android.keepalive;

import com.selrovel.protocol.android.Reply;
import com.selrovel.protocol.connection.PingTimeOutException;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Response;

class PingReply implements Reply {
    final KeepAliveManager manager;

    PingReply(KeepAliveManager manager) {
        this.manager = manager;
    }

    @Override
    public void on(Object o) {
        handlePingResponse((Response) o);
    }


    public void handlePingResponse(Response response) {
        int statusCode = response.status().code;
        manager.logger.info("[heartbeat] Ping response " + statusCode);
        // First timeout: a forced ping is sent at once and failCount becomes 1. A second
        // consecutive timeout resets the count and reports a PingTimeOutException disconnection.
        if (statusCode == Constants.Status.REQUEST_TIMEOUT.code) {
            manager.logger.info("[heartbeat] Ping failed，code:" + statusCode);
            manager.scheduleNextHeartBeat(manager.FAIL_INTERVAL);
            int failCount = manager.failCount.get();
            if (failCount > 0) {
                manager.failCount.set(0);
                manager.connection.notifyDisconnected(new PingTimeOutException());
            } else {
                manager.ping(true);
                manager.failCount.incrementAndGet();
            }
            return;
        }
        // A broken network schedules the next heartbeat without a one-shot alarm and resets the
        // timeout count.
        if (statusCode == Constants.Status.NETWORK_BROKEN.code) {
            manager.scheduleNextHeartBeat(manager.BROKEN_INTERVAL);//网络不可用
            manager.logger.info("[heartbeat] Ping failed，code:" + statusCode);
            manager.failCount.set(0);
            return;
        }
        // Any status other than timeout or network-broken counts as success.
        manager.logger.info("[heartbeat] Ping success");
        manager.scheduleNextHeartBeat(manager.SUCCESS_INTERVAL);
        manager.failCount.set(0);
    }
}
