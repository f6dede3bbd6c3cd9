/*
 * Chat-message converter registered under content type 2; each call hands the message to a new
 * ImageMessageConverter and returns that converter's result unchanged.
 */
package com.uc.searchbox.lifeservice.im.imkit.dispatch;

import com.alibaba.wukong.im.Message;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.ChatMessage;
import com.uc.searchbox.message.base.Converter;

class TextMessageHandler implements Converter<Message, ChatMessage> {
    final ChatMessageDispatcher dispatcher;

    TextMessageHandler(ChatMessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public ChatMessage convert(Message src) {
        return new ImageMessageConverter().convert(src);
    }

}
