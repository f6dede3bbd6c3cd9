/*
 * Building an IMPush creates one instance of each of ten push handlers and keeps none of them. The
 * registration each handler performs in its own constructor is therefore the whole effect, and
 * IMPush itself holds no state.
 */
package com.alibaba.wukong.im.push;

import com.alibaba.wukong.im.push.handler.ConversationInfoHandler;
import com.alibaba.wukong.im.push.handler.ConversationPrivateHandler;
import com.alibaba.wukong.im.push.handler.DevStatusHandler;
import com.alibaba.wukong.im.push.handler.MessageHandler;
import com.alibaba.wukong.im.push.handler.MessageInfoHandler;
import com.alibaba.wukong.im.push.handler.MessagePrivateTagHandler;
import com.alibaba.wukong.im.push.handler.MessageReceiverStatusHandler;
import com.alibaba.wukong.im.push.handler.MessageSenderStatusHandler;
import com.alibaba.wukong.im.push.handler.ReconnectHandler;
import com.alibaba.wukong.im.push.handler.TypingHandler;

/**
 * Registers the handlers of the IM pushes ("/s/msg", "/s/status" ...) with the service
 * dispatcher; each registers itself when built.
 */
public class IMPush {

    /**
     * Each handler covers its own push service, and all ten are registered before this constructor
     * returns.
     */
    public IMPush() {
        new MessageHandler();
        new MessageInfoHandler();
        new MessagePrivateTagHandler();
        new MessageReceiverStatusHandler();
        new MessageSenderStatusHandler();
        new ConversationInfoHandler();
        new ConversationPrivateHandler();
        new DevStatusHandler();
        new ReconnectHandler();
        new TypingHandler();
    }
}
