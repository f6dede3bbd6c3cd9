/*
 * Receives "msgInfo" pushes as MessageNoticeModel, traces them with the push mid, and passes the
 * model and reply channel to MessageInfoUpdater, which looks up the cached message and starts the
 * update task.
 */
package com.alibaba.wukong.im.push.handler;

import android.util.Log;

import com.alibaba.wukong.idl.im.models.MessageNoticeModel;
import com.alibaba.wukong.im.TraceUtils;
import com.alibaba.wukong.im.TraceWrapper;
import com.selrovel.service.dispatch.ReplyChannel;
import com.selrovel.service.dispatch.ServiceHandler;

/**
 * Handler for "msgInfo" pushes, which change the recall status or extension of an already stored
 * message.
 */
public class MessageInfoHandler extends ServiceHandler<MessageNoticeModel> {

    private static final String TAG = "MessageInfoHandler";

    public MessageInfoHandler() {
        super("msgInfo", MessageNoticeModel.class);
    }

    @Override
    public void onReceived(final MessageNoticeModel model, final ReplyChannel closure) {
        Log.v(TAG, "receive MessageNoticeModel");
        // A null model is dropped without any ack from this handler.
        if (null != model) {
            TraceWrapper tt = null;
            try {
                tt = TraceUtils.startTrace("[TAG] MsgInfoPush start");
                // A null closure gives an empty tag here and is still handed to the updater.
                tt.infoWithTag(
                        "[Push] Recv msgInfo " + model.messageId + " cid=" + model.conversationId,
                        closure != null ? closure.getMid() : "");
                // Acking is left to MessageInfoUpdateTask.
                MessageInfoUpdater.update(closure, model);
            } finally {
                // Runs even if update throws, so each started trace is ended.
                TraceUtils.endTrace(tt);
            }
        }
    }

}
