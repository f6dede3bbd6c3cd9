/*
 * Every Config.reconnectDelay, while slaver work is queued, it pings each slaver and aborts with
 * PingTimeOutException any slaver that has received nothing for more than 11000 ms. For example, a
 * slaver last heard from 12000 ms ago is aborted, while one heard from 5000 ms ago is pinged. It
 * resubmits itself after each run, even when the queue is empty, and startSlaverIdle calls stop
 * and cancel on it.
 */
package com.selrovel.protocol;

import android.os.SystemClock;

import com.selrovel.protocol.connection.BaseConnection;
import com.selrovel.protocol.connection.PingTimeOutException;
import com.selrovel.protocol.thread.TaskRunner.Task;

class SlaverPingTask extends Task {
    final ConnectionManager owner;

    protected SlaverPingTask(ConnectionManager owner, String name) {
        super(name, Config.reconnectDelay);
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.slaverQueue.isEmpty()) {
            owner.logger.info("[Connection] slaver waiting empty, timer terminate");
        } else {
            owner.logger.info("[Connection] slaver ping timer, "
                    + owner.slaverConnections.size() + " slavers");
            for (BaseConnection connection : owner.slaverConnections) {
                long elapseInterval = SystemClock.elapsedRealtime() - connection.lastReceiveTime;
                if (elapseInterval > 11000L) {
                    owner.abortConnection(connection, new PingTimeOutException());
                } else {
                    connection.ping();
                }
            }
        }
        owner.taskExecutor.submit(this);
    }
}
