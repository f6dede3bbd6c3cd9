/*
 * System-message converter registered under type -100. Unlike the other three system handlers, it
 * builds no wrapper itself; it returns whatever a new SystemMessageConverter produces.
 */
package com.uc.searchbox.lifeservice.im.imkit.dispatch;

import com.uc.searchbox.lifeservice.im.imkit.chat.model.SystemChatMessage;
import com.uc.searchbox.lifeservice.im.imkit.message.base.SystemMessage;
import com.uc.searchbox.message.base.Converter;

class SystemMessageHandler implements Converter<SystemMessage, SystemChatMessage> {
    final ChatMessageDispatcher dispatcher;

    SystemMessageHandler(ChatMessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public SystemChatMessage convert(SystemMessage src) {
        return new SystemMessageConverter().convert(src);
    }

}
