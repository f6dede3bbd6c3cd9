/*
 * Entry point for message-info pushes. It looks up the referenced message in the message cache by
 * conversation and message id, then hands the result, which may be null, to MessageInfoUpdateTask,
 * which owns the ack. A null notice is ignored without an ack. The trace is ended in finally once
 * the task has been started.
 */
package com.alibaba.wukong.im.push.handler;

import com.alibaba.wukong.idl.im.models.MessageNoticeModel;
import com.alibaba.wukong.im.TraceUtils;
import com.alibaba.wukong.im.TraceWrapper;
import com.alibaba.wukong.im.context.IMContext;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.im.message.MessageImpl;
import com.selrovel.service.dispatch.ReplyChannel;

public class MessageInfoUpdater {

    public static void update(ReplyChannel closure, MessageNoticeModel model) {
        TraceWrapper tt = null;
        if (null != model) {
            try {
                tt = TraceUtils.startTrace("[TAG] MsgInfoPush start");
                tt.info("[Push] Recv msgInfo " + model.messageId + " cid=" + model.conversationId);
                // The lookup runs on the caller's thread, before the task is queued on the
                // executor.
                MessageImpl message = IMModule.getInstance().getMessageCache()
                        .getMessage(model.conversationId, model.messageId);
                new MessageInfoUpdateTask(null, true, IMContext.getInstance().getExecutor(),
                        message, closure, model).start();
            } finally {
                TraceUtils.endTrace(tt);
            }
        }
    }

}
