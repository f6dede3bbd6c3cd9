/*
 * Receives read-status pushes on the "readstatus" service channel and forwards their list to
 * MessageReceiverStatusUpdater with reset set to true, so unread counts of the affected
 * conversations are cleared as well. A null payload is dropped without an ack. Otherwise the trace
 * around the hand-off is closed in finally, and the ack is left to the task.
 */
package com.alibaba.wukong.im.push.handler;

import android.util.Log;

import com.alibaba.wukong.idl.im.models.MessageReadStatusListModel;
import com.alibaba.wukong.im.TraceUtils;
import com.alibaba.wukong.im.TraceWrapper;
import com.selrovel.service.dispatch.ReplyChannel;
import com.selrovel.service.dispatch.ServiceHandler;

public class MessageReceiverStatusHandler
        extends ServiceHandler<MessageReadStatusListModel> {

    private static final String TAG = "MsgReceStatusHandler";

    public MessageReceiverStatusHandler() {
        super("readstatus", MessageReadStatusListModel.class);
    }

    @Override
    public void onReceived(final MessageReadStatusListModel model, final ReplyChannel closure) {
        Log.v(TAG, "receive MessageReadStatusListModel");
        if (null != model) {
            TraceWrapper tt = null;
            try {
                tt = TraceUtils.startTrace("[TAG] MsgReceSts start");
                tt.infoWithTag("[Push] MsgReceSts", closure != null ? closure.getMid() : "");
                MessageReceiverStatusUpdater
                        .update(closure, model.readStatusList, true);
            } finally {
                TraceUtils.endTrace(tt);
            }
        }
    }

}
