/*
 * Chat-message converter registered under content type 3; each call builds a new
 * ChatMessageFactory and returns the wrapper that the factory picks from the message's creator
 * type.
 */
package com.uc.searchbox.lifeservice.im.imkit.dispatch;

import com.alibaba.wukong.im.Message;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.ChatMessage;
import com.uc.searchbox.message.base.Converter;

class ChatMessageFactoryHandler implements Converter<Message, ChatMessage> {
    final ChatMessageDispatcher dispatcher;

    ChatMessageFactoryHandler(ChatMessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public ChatMessage convert(Message src) {
        return new ChatMessageFactory().createChatMessage(src);
    }

}
