/*
 * Wraps a Message in TextSendMessage when its sender id equals LifeServiceApp.getLaunchTime(), and
 * in TextReceiveMessage otherwise. It then also attaches the Message with setMessage.
 */
package com.uc.searchbox.lifeservice.im.imkit.dispatch;

import com.alibaba.wukong.im.Message;
import com.uc.searchbox.lifeservice.LifeServiceApp;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.ChatMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.TextReceiveMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.TextSendMessage;

public class TextMessageConverter {
    public TextMessageConverter() {
    }

    public ChatMessage convert(Message message) {
        ChatMessage chatMessage = null;

        if (message.senderId() == LifeServiceApp.getLaunchTime()) {
            chatMessage = new TextSendMessage(message);
        } else {
            chatMessage = new TextReceiveMessage(message);
        }
        chatMessage.setMessage(message);

        return chatMessage;
    }
}
