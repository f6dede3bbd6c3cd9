/*
 * Runs one route-server query on the executor and feeds the result into RouterManager. It holds
 * the manager's lock for the whole run, so lookups never overlap. It counts down the latch that
 * submitLookup waits on for synchronous calls. A query is skipped when the last one was within
 * Config.keepAliveInterval and the current network already has routes, unless sync forces it.
 */
package com.selrovel.protocol.schedule;

import android.os.SystemClock;

import com.selrovel.protocol.Config;
import com.selrovel.protocol.log.LogReporter;
import com.selrovel.protocol.network.NetworkState;
import com.selrovel.protocol.network.NetworkType;
import com.selrovel.protocol.thread.TaskRunner;
import com.selrovel.protocol.util.DeviceUtils;

import java.net.URI;
import java.util.concurrent.CountDownLatch;

class LookupTask extends TaskRunner.Task {
    final RouterManager manager;
    final boolean sync;
    final CountDownLatch latch;

    LookupTask(RouterManager manager, String name, long userId, boolean isPriority, boolean sync, CountDownLatch latch) {
        super(name, userId, isPriority);
        this.manager = manager;
        this.sync = sync;
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            manager.lock.lock();
            final long last = manager.lastAskTime.get();
            // elapsedRealtime is monotonic, so changes to the wall clock do not distort the
            // interval.
            final long now = SystemClock.elapsedRealtime();
            long interval = now - last;
            boolean hasRouting = manager.hasRouting();
            // Because sync always takes this branch, only asynchronous tasks can be skipped, and
            // no caller is left waiting on an uncounted latch.
            if (sync || interval >= Config.keepAliveInterval || !hasRouting) {

                URI url = manager.extension.vipServerUri();
                if (manager.listener != null) {
                    manager.listener.onServerUri(url.toString());
                }
                manager.logger.info("[RouterManager] askAladdinServer url " + url + ", sync " + sync + ", interval " + interval + ", hasRouting " + hasRouting);
                AladdinResponse res = RouteUtils.fetchRoutes(url, Config.requestTimeout, manager.extension);
                manager.logger.info("[RouterManager] askAladdinServer result vip " + res.getIpNodes() + " fast vip " + res.getFastNodes());
                // lastAskTime advances only after a successful fetch, so a failed fetch does not
                // delay the next attempt.
                manager.lastAskTime.set(now);
                manager.addNewRouters(res);
                latch.countDown();
            } else {
                manager.logger.info("[RouterManager] askAladdinServer interval %s(ms) less than %s(ms)", interval, Config.keepAliveInterval);
            }

        } catch (Throwable ioe) {
            // Counting down here as well releases a synchronous waiter at once instead of at the
            // timeout.
            latch.countDown();
            manager.logger.error("[RouterManager] askAladdinServer load from server error", ioe);
            NetworkState networkState = DeviceUtils.getNetworkStatus(null);
            // Failures while there is no network are only logged, not reported.
            if (networkState.type != NetworkType.NONE) {
                LogReporter.reportException("route", null, ioe);
            }
        } finally {
            manager.lock.unlock();
        }
    }

}
