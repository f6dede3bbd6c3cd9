/*
 * Binder connection callback that installs the monitor service proxy. It wakes any TaskHandler
 * waiting on AppMonitor.lock on both connect and disconnect.
 */
package com.alibaba.mtl.appmonitor;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alibaba.mtl.log.util.Logger;

final class MonitorServiceConnection implements ServiceConnection {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        if (AppMonitor.ServiceMode.Service == AppMonitor.monitorMode) {
            AppMonitor.monitorService = IMonitor.Stub.asInterface(service);
            if (AppMonitor.reconnectPending && null != AppMonitor.taskHandler) {
                // Posted at the front of the queue so rebinding runs before tasks queued while
                // disconnected.
                AppMonitor.taskHandler.postAtFrontOfQueue(new ServiceBoundTask(this));
            }
        }
        synchronized (AppMonitor.lock) {
            AppMonitor.lock.notifyAll();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Logger.log("AppMonitor", "[onServiceDisconnected]");
        synchronized (AppMonitor.lock) {
            AppMonitor.lock.notifyAll();
        }
        // Marks the next onServiceConnected as a reconnect, which posts a ServiceBoundTask.
        AppMonitor.reconnectPending = true;
    }
}
