/*
 * Logs the size of an incoming read-status list and starts MessageReceiverStatusTask on the IM
 * executor with the list, the reset flag and the reply channel. Unlike the other updaters, it
 * starts the task even for a null list; the task then only sends the success ack. The trace is
 * ended in finally.
 */
package com.alibaba.wukong.im.push.handler;

import com.alibaba.wukong.idl.im.models.DeliveryMessageReadStatusModel;
import com.alibaba.wukong.im.TraceUtils;
import com.alibaba.wukong.im.TraceWrapper;
import com.alibaba.wukong.im.context.IMContext;
import com.selrovel.service.dispatch.ReplyChannel;

import java.util.List;

public class MessageReceiverStatusUpdater {

    public static void update(ReplyChannel closure,
                              List<DeliveryMessageReadStatusModel> readstatusList,
                              boolean reset) {
        TraceWrapper tt = null;
        try {
            tt = TraceUtils.startTrace("[TAG] MsgRecverStatus start");
            if (readstatusList == null) {
                tt.info("[Push] Recv msg recver status null");
            } else {
                tt.info("[Push] Recv msg recver status " + readstatusList.size());
            }
            new MessageReceiverStatusTask(null, true, IMContext.getInstance().getExecutor(),
                    readstatusList, reset, closure).start();
        } finally {
            TraceUtils.endTrace(tt);
        }
    }

}
