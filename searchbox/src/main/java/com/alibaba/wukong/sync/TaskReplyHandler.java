/*
 * Turns a network reply into a task outcome. OK goes to onSuccess, and a server error body is
 * decoded into an error code and reason. Timeouts or broken connections are retried through the
 * database until the timeout limit. Once the reply is examined, dispatchNext runs in a finally
 * block to keep the chain moving.
 */
package com.alibaba.wukong.sync;

import android.util.Log;

import com.selrovel.codec.Codec;
import com.selrovel.codec.CodecFactory;
import com.selrovel.model.ErrorMessage;

import com.selrovel.protocol.android.Reply;
import com.selrovel.protocol.core.Constants.Status;
import com.selrovel.protocol.core.MessageID;
import com.selrovel.protocol.core.Response;

/**
 * Handles the network response of a sync task
 * 
 */
class TaskReplyHandler implements Reply<Response> {

    final TaskRequestRunnable requestRunnable;

    final MessageID messageId;

    TaskReplyHandler(TaskRequestRunnable requestRunnable, MessageID mid) {
        this.requestRunnable = requestRunnable;
        this.messageId = mid;
    }

    @Override
    public void on(Response response) {
        // The error body is decoded with the codec that the response names in its "dt" header.
        Codec codec = CodecFactory.codecFor(response.header("dt"));
        boolean successPath = false;
        try {
            Status s = response.status();
            byte[] p = response.payload();
            Log.v("SyncTaskExecutor","task response " + messageId.getId() + " " + s.code);

            if (Status.OK == s) {
                successPath = true;
                requestRunnable.syncTask.onSuccess(p);
            } else {
                if (Status.INTERNAL_SERVER_ERROR == s) {
                    // A 500 reply whose body decodes to null falls back to the UNKNOWN status
                    // code.
                    ErrorMessage errorMsg = (ErrorMessage) codec.deserialize(p, ErrorMessage.class);
                    if (errorMsg != null) {
                        requestRunnable.syncTask.onFailure(errorMsg.code, errorMsg.reason);
                    } else {
                        requestRunnable.syncTask.onFailure("" + Status.UNKNOWN.code,"unknown error");
                    }
                } else {
                    // With a timeout count of 0 or 1, the record is only marked for retry and
                    // stays in the database to be reloaded on a later refill. At 2 the task fails
                    // with the status code and the body read as UTF-8 text.
                    if (Status.REQUEST_TIMEOUT == s || Status.NETWORK_BROKEN == s) {
                        if (requestRunnable.syncTask.syncInfo.getTimeoutCount() < 2) {
                            Log.w("SyncTaskExecutor","task timeout "
                                    + requestRunnable.syncTask.syncInfo.getRetryCount());

                            SyncDatabase.updateRetry(requestRunnable.syncTask.syncInfo);
                        } else {
                            requestRunnable.syncTask.onFailure("" + s.code,
                                    p != null ? new String(p, "utf-8") : "");
                        }
                    } else {
                        requestRunnable.syncTask.onFailure("" + s.code,
                                p != null ? new String(p, "utf-8") : "");
                    }
                }
            }
        } catch (Exception e) {
            // An exception thrown inside onSuccess also lands here; onFailure is not run once the
            // success path has begun.
            if (!successPath) {
                requestRunnable.syncTask.onFailure("" + Status.UNKNOWN.code,"unknown error");
            }
        } finally {
            // Runs even when a callback throws, so one failing task cannot stall the queue.
            SyncTaskExecutor.getInstance().dispatchNext();
        }
    }
}
