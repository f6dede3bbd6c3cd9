/*
 * Event carrying a result code and a list of chat messages, which stays null until setChatMessages
 * is called.
 */
package com.uc.searchbox.lifeservice.im.event;

import com.uc.searchbox.event.BaseEvent;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.ChatMessage;

import java.util.List;

public class ChatMessagesEvent extends BaseEvent {

    private List<ChatMessage> chatMessages;

    public ChatMessagesEvent(int returnCode) {
        super(returnCode);
    }

    public List<ChatMessage> getChatMessages() {
        return chatMessages;
    }

    public void setChatMessages(List<ChatMessage> chatMessages) {
        this.chatMessages = chatMessages;
    }
}
