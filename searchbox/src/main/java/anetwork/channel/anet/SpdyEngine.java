/*
 * Starts SPDY requests off the caller's thread: each call wraps the request, its AsyncResult and a
 * session callback in a SpdySendTask, submits it to the shared executor and returns the same
 * AsyncResult at once. The default path supplies a new SessionCallbackDispatcher, while sendSocket
 * takes any SessionCb.
 */
package anetwork.channel.anet;

import anetwork.channel.entity.NetworkRequest;
import anetwork.channel.util.ExecutorManager;

import mtopsdk.common.util.TBSdkLog;

import org.android.spdy.SessionCb;

public class SpdyEngine {
    public static AsyncResult send(final NetworkRequest request, AsyncResult callback) {
        return sendWithDefaultCallback(request, callback);
    }

    // 可以设置指定的sessioncb
    public static AsyncResult sendSocket(final NetworkRequest request, AsyncResult callback, SessionCb scb) {
        // callback must be non-null here, since its log tag is read before submission.
        String tag = callback.requestStatistic.getLogTag();
        SpdySendTask sendTask = new SpdySendTask(tag, request, callback, scb);
        try {
            ExecutorManager.getExecutor().submit(sendTask);
        } catch (Exception e) {
            TBSdkLog.e("ANet.AEngine", tag, "[sendSocket]submit spdy request error ---" + e.toString());
        }
        return callback;
    }

    public static AsyncResult sendWithDefaultCallback(final NetworkRequest request, AsyncResult callback) {
        SessionCb scb = new SessionCallbackDispatcher();
        return sendSocket(request, callback, scb);
    }


}
