/*
 * After Config.syncInterval, closes every slaver connection with IDLE_TIMEOUT_ERROR and starts a
 * fresh slaver list, unless slaver work has been queued meanwhile. startSlaverIdle submits it, and
 * sendMessage cancels it when new slaver traffic arrives.
 */
package com.selrovel.protocol;

import com.selrovel.protocol.connection.BaseConnection;
import com.selrovel.protocol.thread.TaskRunner.Task;

import java.util.concurrent.CopyOnWriteArrayList;

class SlaverIdleTask extends Task {
    final ConnectionManager owner;

    protected SlaverIdleTask(ConnectionManager owner, String name) {
        super(name, Config.syncInterval);
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.slaverQueue.isEmpty()) {
            owner.logger.info("[Connection] time up but slave waiting not empty");
        } else {
            owner.logger.info("[Connection] slavers idle time up");
            owner.closeConnections(owner.slaverConnections, BaseConnection.IDLE_TIMEOUT_ERROR);
            owner.slaverConnections = new CopyOnWriteArrayList<BaseConnection>();
        }
    }
}
