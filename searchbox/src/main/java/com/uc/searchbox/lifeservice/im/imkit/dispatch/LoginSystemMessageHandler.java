/*
 * System-message converter registered under type -105; each call wraps the incoming SystemMessage
 * in a new LoginReceiveSystemMessage.
 */
package com.uc.searchbox.lifeservice.im.imkit.dispatch;

import com.uc.searchbox.lifeservice.im.imkit.chat.model.LoginReceiveSystemMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.SystemChatMessage;
import com.uc.searchbox.lifeservice.im.imkit.message.base.SystemMessage;
import com.uc.searchbox.message.base.Converter;

class LoginSystemMessageHandler implements Converter<SystemMessage, SystemChatMessage> {
    final ChatMessageDispatcher dispatcher;

    LoginSystemMessageHandler(ChatMessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public SystemChatMessage convert(SystemMessage src) {
        SystemChatMessage msg = new LoginReceiveSystemMessage();
        // The source message is attached before the wrapper is returned, so the caller gets a
        // model that already holds the message it was built from.
        msg.setmSystemMessage(src);
        return msg;
    }

}
