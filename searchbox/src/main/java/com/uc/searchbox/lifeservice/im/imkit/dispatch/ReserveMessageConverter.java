/*
 * Wraps a Message in ReserveSendMessage when its sender id equals LifeServiceApp.getLaunchTime(),
 * and in ReserveReceiveMessage otherwise. It then also attaches the Message with setMessage.
 */
package com.uc.searchbox.lifeservice.im.imkit.dispatch;

import com.alibaba.wukong.im.Message;
import com.uc.searchbox.lifeservice.LifeServiceApp;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.ChatMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.ReserveReceiveMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.ReserveSendMessage;

public class ReserveMessageConverter {
    public ReserveMessageConverter() {
    }

    public ChatMessage convert(Message message) {
        ChatMessage chatMessage = null;

        if (message.senderId() == LifeServiceApp.getLaunchTime()) {
            chatMessage = new ReserveSendMessage(message);
        } else {
            chatMessage = new ReserveReceiveMessage(message);
        }
        chatMessage.setMessage(message);

        return chatMessage;
    }
}
