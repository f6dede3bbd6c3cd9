/*
 * Delivers one NotifyEvent to each registered NetworkListener, running on the task runner.
 * DISCONNECTED and FAILED wrap the stored error in a new Exception even when the error is null.
 * NETWORKCONNECTED goes only to listeners that are NetworkListenerAdapter instances.
 */
package com.selrovel.protocol;

import com.selrovel.protocol.android.NetworkListener;
import com.selrovel.protocol.thread.TaskRunner.Task;

class StateNotifyTask extends Task {
    final ConnectionManager owner;
    NotifyEvent event;
    Throwable error;

    StateNotifyTask(ConnectionManager owner, NotifyEvent event, Throwable error) {
        super("notify");
        this.owner = owner;
        this.error = error;
        this.event = event;
    }

    @Override
    public void run() {
        for (NetworkListener d : owner.networkListeners) {
            switch (event) {
                case CONNECTED:
                    d.onConnected();
                    break;
                case DISCONNECTED:
                    d.onDisconnected(new Exception(error));
                    break;
                case UNAVAILABLE:
                    d.onNetworkUnavailable();
                    break;
                case FAILED:
                    d.onConnectFailed(new Exception(error));
                    break;
                case NETWORKCONNECTED:
                    if (d instanceof NetworkListener.NetworkListenerAdapter) {
                        d.onNetworkConnected();
                    }
                    break;
            }
        }
    }
}
