/*
 * Static accessors for the IM services. The chat message dispatcher and the auth service come from
 * their getInstance methods. The conversation, message, user and message-builder services are
 * looked up from IMEngine by class on each call.
 */
package com.uc.searchbox.lifeservice.im.imkit.base;

import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageService;
import com.alibaba.wukong.im.UserService;
import com.uc.searchbox.lifeservice.im.imkit.dispatch.ChatMessageDispatcher;

public class ImServices {

    public static ChatMessageDispatcher getChatManager() {
        return ChatMessageDispatcher.getInstance();
    }

    public static ConversationService getConversationService() {
        return IMEngine.getIMService(ConversationService.class);
    }

    public static AuthService getAuthService() {
        return AuthService.getInstance();
    }

    public static MessageService getMessageService() {
        return IMEngine.getIMService(MessageService.class);
    }

    public static UserService getUserService() {
        return IMEngine.getIMService(UserService.class);
    }

    public static MessageBuilder getMessageBuilder() {
        return IMEngine.getIMService(MessageBuilder.class);
    }
}
