/*
 * Sends one prepared auth request on one connection, and retries it on the task runner when the
 * connection says it cannot send yet. Each run marks the request as the connection's pending
 * message, stamps it through ConnectionManager.onRequest, flushes it, then wakes the queues with
 * onIdle. A LaterException reschedules this same instance with a short delay until more than ten
 * attempts have been made. Any other exception fails the request with NETWORK_BROKEN.
 */
package com.selrovel.protocol;

import com.selrovel.protocol.connection.BaseConnection;
import com.selrovel.protocol.connection.LaterException;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.thread.TaskRunner.Task;

import java.util.concurrent.atomic.AtomicInteger;

class AuthRequestTask extends Task {
    final ConnectionManager owner;
    Request request;
    BaseConnection connection;

    /**
     * Counts runs of this task, not failures. The count survives rescheduling because the same
     * instance is resubmitted.
     */
    AtomicInteger retryCount;

    AuthRequestTask(ConnectionManager owner, Request request, BaseConnection connection) {
        super("auth-request");
        this.owner = owner;
        this.request = request;
        this.connection = connection;
        this.retryCount = new AtomicInteger(0);
    }

    @Override
    public void run() {
        try {
            owner.logger.info("[Auth] auth task running " + connection);
            retryCount.incrementAndGet();
            connection.setPending(request);
            owner.onRequest(request, connection);
            connection.flushPending();
            owner.onIdle();
        } catch (Exception e1) {
            if (e1 instanceof LaterException) {
                owner.logger.debug("[Connection] auth LaterException, retry "
                        + retryCount.get() + " times", e1);
                // The count is raised before sending, so the eleventh failed attempt sees 11 and
                // gives up. That allows at most ten reschedules.
                if (retryCount.get() > 10) {
                    owner.failRequest(request, Constants.Status.NETWORK_BROKEN);
                } else {
                    // Sets the inherited delay before resubmitting, so the retry waits briefly
                    // instead of running at once.
                    delay = 20;
                    owner.taskExecutor.submit(this);
                }
            } else {
                owner.logger.error("[Connection] auth exception, just close connection");
                owner.failRequest(request, Constants.Status.NETWORK_BROKEN);
            }
        }
    }
}
