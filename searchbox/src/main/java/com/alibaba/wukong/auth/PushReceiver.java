/*
 * Takes "push" payloads from the dispatcher and acknowledges each one before handling it. It
 * decodes the content as UTF-8 and, on the UI thread, sends type 0 to the command listeners and
 * every other type to the push listeners.
 */
package com.alibaba.wukong.auth;

import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.base.AckUtils;
import com.alibaba.wukong.idl.push.models.PayloadModel;
import com.alibaba.wukong.push.CommandListener;
import com.alibaba.wukong.push.WKPushListener;
import com.alibaba.wukong.utils.Utils;
import com.selrovel.service.dispatch.ReplyChannel;
import com.selrovel.service.dispatch.ServiceHandler;

import java.nio.charset.Charset;

/**
 * The app's pushes ("/s/push"): type 0 is a command, the others go to the push listeners, on the
 * main thread.
 */
class PushReceiver extends ServiceHandler<PayloadModel> {

    PushReceiver() {
        super("push", PayloadModel.class);
    }

    @Override
    public void onReceived(final PayloadModel payload, ReplyChannel replyChannel) {
        // The ack is sent before any listener runs, so listener errors do not hold up the reply.
        AckUtils.ackSuccess(replyChannel);
        final int type = Utils.intValue(payload.type);
        // Decoded on the receiving thread; missing content stays null and reaches listeners as
        // null.
        final String content = payload.content == null ? null : new String(payload.content, Charset.forName("UTF-8"));
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Type 0 goes to command listeners only; 5, for example, goes to push listeners
                // with its message id.
                if (type == 0) {
                    for (CommandListener listener : PushListenerRegistry.commandListeners()) {
                        listener.onCommand(content);
                    }
                } else {
                    for (WKPushListener listener : PushListenerRegistry.pushListeners()) {
                        listener.onPushReceived(type, content, payload.pushMessageId);
                    }
                }
            }
        });
    }
}
