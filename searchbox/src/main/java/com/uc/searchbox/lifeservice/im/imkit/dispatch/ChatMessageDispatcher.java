/*
 * Routes wukong IM messages to converters chosen by the integer type read from the message
 * content. A single lazily created instance holds two type-keyed tables, one for chat messages and
 * one for system messages, filled once in the constructor. Both dispatch methods return null when
 * the type has no entry. convertMessages applies the chat table to a whole list through
 * DispatcherMessageHandler, which calls back into dispatchChatMessage.
 */
package com.uc.searchbox.lifeservice.im.imkit.dispatch;

import android.util.SparseArray;

import com.alibaba.wukong.im.Message;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.ChatMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.SystemChatMessage;
import com.uc.searchbox.lifeservice.im.imkit.message.base.SystemMessage;
import com.uc.searchbox.message.base.Converter;
import com.uc.searchbox.message.base.ListConverter;

import java.util.List;

/**
 * 多种消息类型的dispatcher
 */
public class ChatMessageDispatcher {

    private SparseArray<Converter<Message, ChatMessage>>              chatHandlers;
    private SparseArray<Converter<SystemMessage, SystemChatMessage>>  systemHandlers;

    private static ChatMessageDispatcher instance;

    private ChatMessageDispatcher() {
        chatHandlers = new SparseArray<Converter<Message, ChatMessage>>();
        systemHandlers = new SparseArray<Converter<SystemMessage, SystemChatMessage>>();
        // Both tables must exist before init() registers into them; every handler is given this
        // instance.
        init();

    }

    /**
     * The first call builds the instance and runs the registration; later calls return that same
     * object.
     */
    public static ChatMessageDispatcher getInstance() {
        if (instance == null) {
            instance = new ChatMessageDispatcher();
        }
        return instance;
    }

    private void registerChatHandler(int contentType, Converter<Message, ChatMessage> h) {
        chatHandlers.put(contentType, h);
    }

    private void registerSystemHandler(int contentType, Converter<SystemMessage, SystemChatMessage> h) {
        systemHandlers.put(contentType, h);
    }

    /**
     * Each type maps to exactly one converter; registering a type a second time would replace the
     * earlier handler, because SparseArray.put overwrites an existing key.
     */
    private void init() {
        // 聊天消息，按消息内容类型注册
        registerChatHandler(1, new DefaultMessageHandler(this));
        registerChatHandler(303, new ProductMessageHandler(this));
        registerChatHandler(300, new ShopMessageHandler(this));
        registerChatHandler(301, new OrderMessageHandler(this));
        registerChatHandler(302, new ReviewMessageHandler(this));

        registerChatHandler(2, new TextMessageHandler(this));

        registerChatHandler(3, new ChatMessageFactoryHandler(this));
        registerChatHandler(304, new CardMessageHandler(this));

        // 系统
        registerSystemHandler(-100, new SystemMessageHandler(this));
        registerSystemHandler(-105, new LoginSystemMessageHandler(this));
        registerSystemHandler(-106, new OpenServiceSystemMessageHandler(this));
        registerSystemHandler(-107, new OpenOrderSystemMessageHandler(this));
    }

    /**
     * For example, content type 301 finds OrderMessageHandler, which delegates to
     * PayMessageConverter; an unregistered type such as 5 yields null without calling any
     * converter.
     */
    public ChatMessage dispatchChatMessage(Message message) {
        int type = message.messageContent().type();
        Converter<Message, ChatMessage> handler = chatHandlers.get(type);
        return handler == null ? null : handler.convert(message);
    }

    /**
     * Only the system table is searched here, so -105 returns a LoginReceiveSystemMessage that
     * wraps msg, while a chat type such as 2 returns null.
     */
    public SystemChatMessage dispatchSystemMessage(SystemMessage msg) {
        int type = msg.messageContent().type();
        Converter<SystemMessage, SystemChatMessage> handler = systemHandlers.get(type);
        return handler == null ? null : handler.convert(msg);
    }

    /**
     * Each element is converted by DispatcherMessageHandler, so it goes through the same type
     * lookup as dispatchChatMessage.
     */
    public List<ChatMessage> convertMessages(List<Message> list) {
        return ListConverter.convertAll(list, new DispatcherMessageHandler(this));
    }

}
