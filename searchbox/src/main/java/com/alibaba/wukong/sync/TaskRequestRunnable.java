/*
 * Builds the request for one sync task from its record's URI, payload, headers and timeout. It
 * tags the request with a fresh message ID and sends it asynchronously, with a TaskReplyHandler to
 * receive the reply.
 */
package com.alibaba.wukong.sync;

import android.util.Log;

import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.core.MessageID;
import com.selrovel.protocol.core.Request;

/**
 * Network request runnable
 * 
 */
class TaskRequestRunnable implements Runnable {

    final SyncTask syncTask;

    TaskRequestRunnable(SyncTask syncTask) {
        this.syncTask = syncTask;
    }

    @Override
    public void run() {
        Request.Builder builder = Request.request(syncTask.syncInfo.getUri());

        // The "p" tag matches the codec that SyncTask.onSuccess uses to decode the reply.
        builder.header("dt", "p");
        builder.payload(syncTask.syncInfo.getPayload());
        Request request = builder.build();
        request.setHeaders(syncTask.syncInfo.getHeaders());
        request.setTimeout(syncTask.syncInfo.getTimeout());

        MessageID mid = MessageID.newMid();
        request.setMessageID(mid);

        Log.v("SyncTaskExecutor","run task " + mid.getId());

        LWP.ask(request, new TaskReplyHandler(this, mid));
    }
}
