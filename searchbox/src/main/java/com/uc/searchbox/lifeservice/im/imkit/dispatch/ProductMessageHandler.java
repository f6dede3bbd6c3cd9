/*
 * Chat-message converter registered under content type 303; each call hands the message to a new
 * TextMessageConverter and returns that converter's result unchanged.
 */
package com.uc.searchbox.lifeservice.im.imkit.dispatch;

import com.alibaba.wukong.im.Message;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.ChatMessage;
import com.uc.searchbox.message.base.Converter;

class ProductMessageHandler implements Converter<Message, ChatMessage> {
    final ChatMessageDispatcher dispatcher;

    ProductMessageHandler(ChatMessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public ChatMessage convert(Message src) {
        return new TextMessageConverter().convert(src);
    }

}
