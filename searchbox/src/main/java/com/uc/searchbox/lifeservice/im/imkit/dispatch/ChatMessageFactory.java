/*
 * Wraps a raw message in a chat model chosen by its creator type. Self-created messages become an
 * audio send or receive model, depending on a sender-id comparison. System-created messages become
 * SysmsgMessage. The original message is then attached to whichever wrapper was chosen.
 */
package com.uc.searchbox.lifeservice.im.imkit.dispatch;

import com.alibaba.wukong.im.Message;
import com.uc.searchbox.lifeservice.LifeServiceApp;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.AudioReceiveMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.AudioSendMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.ChatMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.SysmsgMessage;

/**
 * 根据消息的创建者类型转换不同的msgWrapper
 */
public class ChatMessageFactory {

    public ChatMessage createChatMessage(Message message) {
        ChatMessage msgWrapper = null;
        if (Message.CreatorType.SELF == message.creatorType()) {
            // The sender id is compared with LifeServiceApp.getLaunchTime(); only an exact match
            // picks the send model, and any other value picks the receive model.
            if (message.senderId() == LifeServiceApp.getLaunchTime()) {
                msgWrapper = new AudioSendMessage();
            } else {
                msgWrapper = new AudioReceiveMessage();
            }
        } else if (Message.CreatorType.SYSTEM == message.creatorType()) {
            msgWrapper = new SysmsgMessage();
        }

        msgWrapper.setMessage(message);
        return msgWrapper;
    }

}
