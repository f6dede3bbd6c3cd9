/*
 * Turns a Message into a chat model by the custom type of its first content part. Type 300 gives
 * OrderSendMessage or OrderReceiveMessage; type 301 gives OrderAudioSendMessage or
 * OrderAudioReceiveMessage. The send variant is chosen when the sender id equals
 * LifeServiceApp.getLaunchTime().
 */
package com.uc.searchbox.lifeservice.im.imkit.dispatch;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.uc.searchbox.lifeservice.LifeServiceApp;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.ChatMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.OrderAudioReceiveMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.OrderAudioSendMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.OrderReceiveMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.OrderSendMessage;

public class OrderMessageConverter {
    public OrderMessageConverter() {
    }

    public ChatMessage convert(Message message) {
        ChatMessage chatMessage = null;
        // Reads the custom type from the first part of multi-part content.
        MessageContent.CustomMessageContent content = (MessageContent.CustomMessageContent) ((MessageContent.MultiMessageContent) message.messageContent()).contents().get(0);
        if (content.customType() == 300) {
            if (message.senderId() == LifeServiceApp.getLaunchTime()) {
                chatMessage = new OrderSendMessage(message);
            } else {
                chatMessage = new OrderReceiveMessage(message);
            }
        } else if (content.customType() == 301) {
            if (message.senderId() == LifeServiceApp.getLaunchTime()) {
                chatMessage = new OrderAudioSendMessage(message);
            } else {
                chatMessage = new OrderAudioReceiveMessage(message);
            }
        }
        // The Message is attached again after construction, as in the other converters.
        chatMessage.setMessage(message);

        return chatMessage;
    }
}
