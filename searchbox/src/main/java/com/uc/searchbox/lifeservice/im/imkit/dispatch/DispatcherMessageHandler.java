/*
 * Lets list conversion reuse the dispatcher's type lookup: convert only calls dispatchChatMessage
 * on the held dispatcher, so a message of an unregistered type comes back as null.
 */
package com.uc.searchbox.lifeservice.im.imkit.dispatch;

import com.alibaba.wukong.im.Message;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.ChatMessage;
import com.uc.searchbox.message.base.Converter;

class DispatcherMessageHandler implements Converter<Message, ChatMessage> {
    final ChatMessageDispatcher dispatcher;

    DispatcherMessageHandler(ChatMessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public ChatMessage convert(Message src) {

        return dispatcher.dispatchChatMessage(src);
    }

}
