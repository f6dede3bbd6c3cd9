/*
 * Exposes the message API through one shared instance. Listener calls go to MessageEventPoster,
 * and the proxy is kept in a static field of MessageImpl. Both removal calls check their arguments
 * and login, then run an IMTask on the context executor: removeMessages deletes on the server and
 * then in the local cache, while removeLocalMessages touches only the cache. Each removal call
 * opens a trace and closes it in finally, however it returns.
 */
package com.alibaba.wukong.im.message;

import android.text.TextUtils;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.MessageListener;
import com.alibaba.wukong.im.MessageProxy;
import com.alibaba.wukong.im.MessageService;
import com.alibaba.wukong.im.TraceUtils;
import com.alibaba.wukong.im.TraceWrapper;
import com.alibaba.wukong.im.base.IMTask;
import com.alibaba.wukong.im.base.IMUtils;
import com.alibaba.wukong.im.context.IMContext;
import com.alibaba.wukong.im.context.IMModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Message service implementation.
 */
public class MessageServiceImpl implements MessageService {

    /**
     * Package-private, so code outside this package reaches the instance through getInstance.
     */
    MessageServiceImpl() {
    }

    /**
     * Holder idiom: the JVM initializes this class once, on first use in getInstance, so the
     * instance is created lazily and only once.
     */
    static class InstanceHandler {
        public static MessageServiceImpl sInstance = new MessageServiceImpl();

        private InstanceHandler() {
        }
    }

    public static MessageService getInstance() {
        return InstanceHandler.sInstance;
    }

    @Override
    public void addMessageListener(MessageListener messageListener) {
        // A null listener is ignored rather than passed to the poster.
        if (messageListener != null) {
            MessageEventPoster.registerListener(messageListener);
        }
    }

    @Override
    public void removeMessageListener(MessageListener messageListener) {
        if (messageListener != null) {
            MessageEventPoster.unregisterListener(messageListener);
        }
    }

    @Override
    public void setMessageProxy(MessageProxy proxy) {
        // Stored in a static field of MessageImpl, so one proxy is shared by every message and
        // replaces any earlier one; null is not rejected.
        MessageImpl.mProxy = proxy;
    }

    @Override
    public void removeMessages(Callback<Void> callback, final String conversationId, final Long... messageIds) {
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] MsgServ");
            trace.info("[API] RmMsgs, cid=" + conversationId);
            // Checks run in this order, and the first failure reports error code 101002 to the
            // callback and returns before login is checked or any task starts.
            if (TextUtils.isEmpty(conversationId)) {
                trace.error("[API] Param conv null");
                CallbackUtils.onException(callback, "101002", "PARAMETER_ERR conversationId is invalid");
                return;
            }
            if (messageIds == null || messageIds.length == 0) {
                trace.error("[API] Param msgIds null");
                CallbackUtils.onException(callback, "101002", "PARAMETER_ERR invalid messageIds");
                return;
            }
            // isLogin is given the callback; on false this method returns without sending its own
            // error report.
            if (!IMUtils.isLogin(callback)) {
                return;
            }

            // Fixed-size list view over the ids as passed, including null or offline ones; this is
            // the list the local cache removal uses.
            final List<Long> list = Arrays.asList(messageIds);
            trace.info("[API] MsgIds sz=" + messageIds.length);

            new IMTask<Void, Void>(callback, true, IMContext.getInstance().getExecutor()) {

                @Override
                public void onExecuteRpc(Void args, final Callback<Void> callback) {
                    List<Long> requestList = new ArrayList<Long>();
                    // Only non-null ids that IMUtils does not flag as offline are sent to the
                    // server; e.g. ids {5, null, 7} with 7 offline send just [5].
                    for (Long mid : messageIds) {
                        if (mid != null && !IMUtils.isMessageOffline(mid)) {
                            requestList.add(mid);
                        }
                    }
                    if (!requestList.isEmpty()) {
                        IMModule.getInstance().getMessageRpc().removeMessages(requestList, callback);
                    } else {
                        // When every id was filtered out there is nothing to send, so success is
                        // reported directly with no RPC.
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    }
                }

                @Override
                public RPCResult onAfterRpc(RPCResult result) {
                    // Only when the result reports success does the local cache drop all given
                    // ids, including those never sent; the result is returned unchanged.
                    if (result.mIsSuccess) {
                        IMModule.getInstance().getMessageCache().removeMessages(conversationId, list);
                    }

                    return result;
                }
            }.start();

        } finally {
            TraceUtils.endTrace(trace);
        }
    }

    @Override
    public void removeLocalMessages(Callback<Void> callback, final String conversationId, final Long... messageIds) {
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] MsgServ");

            if (TextUtils.isEmpty(conversationId)) {
                CallbackUtils.onException(callback, "101002", "PARAMETER_ERR conversationId is invalid");
                return;
            }
            if (messageIds == null || messageIds.length == 0) {
                CallbackUtils.onException(callback, "101002", "PARAMETER_ERR invalid messageIds");
                return;
            }

            trace.info("[API] RmLocalMsgs start -> cid=" + conversationId + " size=" + messageIds.length);

            if (!IMUtils.isLogin(callback)){
                return;
            }

            // No RPC is made: onExecuteRpc does the cache removal itself and then reports success
            // to the caller's callback.
            new IMTask<Void, Void>(callback, false, IMContext.getInstance().getExecutor()) {

                @Override
                public void onExecuteRpc(Void args, final Callback<Void> rpcCallback) {
                    List<Long> list = Arrays.asList(messageIds);
                    IMModule.getInstance().getMessageCache().removeMessages(conversationId, list);
                    CallbackUtils.onSuccess(callback, null);
                }
            }.start();
        } finally {
            TraceUtils.endTrace(trace);
        }
    }
}
