/*
 * Turns a Message into a chat model by creator type and sender. A SELF message becomes
 * ImageSendMessage when its sender id equals LifeServiceApp.getLaunchTime(), and
 * ImageReceiveMessage otherwise. A SYSTEM message becomes SysmsgMessage. The Message is then
 * attached with setMessage.
 */
package com.uc.searchbox.lifeservice.im.imkit.dispatch;

import com.alibaba.wukong.im.Message;
import com.uc.searchbox.lifeservice.LifeServiceApp;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.ChatMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.ImageReceiveMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.ImageSendMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.SysmsgMessage;

public class ImageMessageConverter {
    public ImageMessageConverter() {

    }

    public ChatMessage convert(Message message) {
        ChatMessage chatMessage = null;
        if (Message.CreatorType.SELF == message.creatorType()) {
            if (message.senderId() == LifeServiceApp.getLaunchTime()) {
                chatMessage = new ImageSendMessage();
            } else {
                chatMessage = new ImageReceiveMessage();
            }
        } else if (Message.CreatorType.SYSTEM == message.creatorType()) {
            chatMessage = new SysmsgMessage();
        }

        chatMessage.setMessage(message);

        return chatMessage;
    }
}
