/*
 * System-message converter registered under type -106; each call wraps the incoming SystemMessage
 * in a new OpenSerivceReceiveSystemMessage.
 */
package com.uc.searchbox.lifeservice.im.imkit.dispatch;

import com.uc.searchbox.lifeservice.im.imkit.chat.model.OpenSerivceReceiveSystemMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.SystemChatMessage;
import com.uc.searchbox.lifeservice.im.imkit.message.base.SystemMessage;
import com.uc.searchbox.message.base.Converter;

class OpenServiceSystemMessageHandler implements Converter<SystemMessage, SystemChatMessage> {
    final ChatMessageDispatcher dispatcher;

    OpenServiceSystemMessageHandler(ChatMessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public SystemChatMessage convert(SystemMessage src) {
        SystemChatMessage msg = new OpenSerivceReceiveSystemMessage();
        // The source message is attached before the wrapper is returned, so the caller gets a
        // model that already holds the message it was built from.
        msg.setmSystemMessage(src);
        return msg;
    }

}
