/*
 * Fails a request with REQUEST_TIMEOUT after the request's own timeout, unless the request has
 * already left pendingRequests. The constructor registers the task as the request's TIMEOUT_TASK,
 * so responses and failures can cancel it. When it fires, it also takes a request that was never
 * sent out of whichever queue holds it.
 */
package com.selrovel.protocol;

import com.selrovel.protocol.attribute.Attributes;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.thread.TaskRunner.Task;

class RequestTimeoutTask extends Task {
    final ConnectionManager owner;
    Request request;

    RequestTimeoutTask(ConnectionManager owner, Request request) {
        super("timeout-" + request.getId(), request.getTimeout());
        this.owner = owner;
        this.request = request;
        request.attr(Attributes.TIMEOUT_TASK).set(this);
    }

    @Override
    public void run() {
        String id = request.getId();
        Request r = owner.pendingRequests.remove(id);
        owner.abandonableRequests.remove(request);
        if (r != null) {
            // The short-circuit checks the slaver queue only when the request was not in the
            // master queue.
            if (owner.masterQueue.remove(request) || owner.slaverQueue.remove(request)) {
                owner.logger.warn(String.format("[Request] not send and timeout %s %s",
                        request.startLine(), request.getId()));
            }
            // Cleared before failRequest, so failRequest does not try to cancel this already
            // running task.
            request.attr(Attributes.TIMEOUT_TASK).set(null);
            owner.failRequest(request, Constants.Status.REQUEST_TIMEOUT);
        }
    }
}
