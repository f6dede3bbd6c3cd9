/*
 * Handles "typing" pushes: each DeliveryTypingModel received is passed on to
 * ConversationEventPoster as a typing event.
 */
package com.alibaba.wukong.im.push.handler;

import com.alibaba.wukong.base.AckUtils;
import com.alibaba.wukong.idl.typing.models.DeliveryTypingModel;
import com.alibaba.wukong.im.conversation.ConversationEventPoster;
import com.selrovel.service.dispatch.ReplyChannel;
import com.selrovel.service.dispatch.ServiceHandler;

public class TypingHandler extends ServiceHandler<DeliveryTypingModel> {
    public TypingHandler() {
        super("typing", DeliveryTypingModel.class);
    }

    @Override
    public void onReceived(DeliveryTypingModel typingModel, ReplyChannel channel) {
        ConversationEventPoster.onTyping(typingModel);
        // The push is acknowledged as successful right after posting, with no check on the model.
        AckUtils.ackSuccess(channel);
    }
}
