/*
 * Wraps a Message in OrderForSmallNumberSendMessage when its sender id equals
 * LifeServiceApp.getLaunchTime(), and in OrderForSmallNumberReceiveMessage otherwise. It then
 * attaches the Message with setMessage.
 */
package com.uc.searchbox.lifeservice.im.imkit.dispatch;

import com.alibaba.wukong.im.Message;
import com.uc.searchbox.lifeservice.LifeServiceApp;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.ChatMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.OrderForSmallNumberReceiveMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.OrderForSmallNumberSendMessage;

public class SmallNumberOrderConverter {
    public SmallNumberOrderConverter() { }

    public ChatMessage convert(Message message) {
        ChatMessage chatMessage;
        if (message.senderId() == LifeServiceApp.getLaunchTime()) {
            chatMessage = new OrderForSmallNumberSendMessage(message);
        } else {
            chatMessage = new OrderForSmallNumberReceiveMessage(message);
        }
        chatMessage.setMessage(message);
        return chatMessage;
    }
}
