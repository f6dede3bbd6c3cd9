/*
 * Entry point for private-tag pushes. It fetches the target message from the message cache by
 * conversation and message id and starts MessagePrivateTagUpdateTask with it, even when it is
 * null, along with the reply channel. A null notice is ignored and gets no ack. The trace is
 * closed in finally after the task is started.
 */
package com.alibaba.wukong.im.push.handler;

import com.alibaba.wukong.idl.im.models.MessageTagNoticeModel;
import com.alibaba.wukong.im.TraceUtils;
import com.alibaba.wukong.im.TraceWrapper;
import com.alibaba.wukong.im.context.IMContext;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.im.message.MessageImpl;
import com.selrovel.service.dispatch.ReplyChannel;

public class MessagePrivateTagUpdater {

    public static void update(ReplyChannel closure, MessageTagNoticeModel model) {
        TraceWrapper tt = null;
        if (null != model) {
            try {
                tt = TraceUtils.startTrace("[TAG] MsgPri start");
                tt.info(
                        "[Push] Recv msg pri " + model.messageId + " cid=" + model.conversationId);
                MessageImpl message = IMModule.getInstance().getMessageCache()
                        .getMessage(model.conversationId, model.messageId);
                new MessagePrivateTagUpdateTask(null, true, IMContext.getInstance().getExecutor(),
                        message, closure, model).start();
            } finally {
                TraceUtils.endTrace(tt);
            }
        }
    }

}
