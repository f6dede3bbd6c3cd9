/*
 * Wraps a Message in PaySendMessage when its sender id equals LifeServiceApp.getLaunchTime(), and
 * in PayReceiveMessage otherwise. It then also attaches the Message with setMessage.
 */
package com.uc.searchbox.lifeservice.im.imkit.dispatch;

import com.alibaba.wukong.im.Message;
import com.uc.searchbox.lifeservice.LifeServiceApp;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.ChatMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.PayReceiveMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.PaySendMessage;

public class PayMessageConverter {
    public PayMessageConverter() {
    }

    public ChatMessage convert(Message message) {
        ChatMessage chatMessage = null;

        if (message.senderId() == LifeServiceApp.getLaunchTime()) {
            chatMessage = new PaySendMessage(message);
        } else {
            chatMessage = new PayReceiveMessage(message);
        }
        chatMessage.setMessage(message);

        return chatMessage;
    }

}
