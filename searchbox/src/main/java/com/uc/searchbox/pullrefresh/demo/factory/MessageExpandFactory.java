/*
 * Singleton converter that turns Message records into display items by their type number.
 * registerTypes registers type 1, and convertItem builds a TextMessageExpand for that type.
 */
package com.uc.searchbox.pullrefresh.demo.factory;

import com.uc.searchbox.message.base.TypedMessageConverter;
import com.uc.searchbox.pullrefresh.demo.message.MessageExpand;
import com.uc.searchbox.pullrefresh.demo.message.TextMessageExpand;
import com.uc.searchbox.pullrefresh.demo.module.Message;

/**
 * 消息扩展项工厂类
 */
public class MessageExpandFactory extends TypedMessageConverter<Message, MessageExpand> {

    /**
     * Built once when the class loads; the private constructor keeps it the only instance.
     */
    private static final MessageExpandFactory instance = new MessageExpandFactory();
    
    private MessageExpandFactory() {
    }

    /**
     * 将消息类型注册到工厂类中
     */
    @Override
    protected void registerTypes() {
        register(1);
    }

    /**
     * 获取消息转换工厂实例
     * @return 工厂类
     */
    public static MessageExpandFactory getInstance() {
        return instance;
    }

    @Override
    protected MessageExpand convertItem(int type, Message message) {
        MessageExpand expand = null;

        // Any type other than 1 matches no case, so convertItem returns null for it.
        switch (type) {
            case 1:
                expand = new TextMessageExpand(message);
                break;
        }
        return expand;
    }
}
