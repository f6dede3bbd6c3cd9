/*
 * Turns a SystemMessage from the message.base package into TextSendSystemMessage when getSenderId
 * equals LifeServiceApp.getLaunchTime(), and into TextReceiveSystemMessage otherwise. The message
 * is stored through setmSystemMessage.
 */
package com.uc.searchbox.lifeservice.im.imkit.dispatch;

import com.uc.searchbox.lifeservice.LifeServiceApp;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.SystemChatMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.TextReceiveSystemMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.TextSendSystemMessage;
import com.uc.searchbox.lifeservice.im.imkit.message.base.SystemMessage;

public class SystemMessageConverter {
    public SystemMessageConverter() {
    }

    public SystemChatMessage convert(SystemMessage message) {
        SystemChatMessage chatMessage = null;
        if (message.getSenderId() == LifeServiceApp.getLaunchTime()) {
            chatMessage = new TextSendSystemMessage();
        } else {
            chatMessage = new TextReceiveSystemMessage();
        }
        chatMessage.setmSystemMessage(message);
        return chatMessage;
    }
}
