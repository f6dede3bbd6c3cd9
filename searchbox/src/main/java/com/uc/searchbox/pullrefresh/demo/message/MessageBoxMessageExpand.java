/*
 * Base for message box items: it holds the Message to show and defines DOMAIN_CATEGORY, the key
 * that ties these items to their adapter and their registered holders.
 */
package com.uc.searchbox.pullrefresh.demo.message;

import com.uc.searchbox.pullrefresh.demo.module.Message;

/**
 * 消息盒子item
 */
public abstract class MessageBoxMessageExpand extends MessageExpand {

    public static final String DOMAIN_CATEGORY = "message box message list";

    protected Message mMessage;

    public MessageBoxMessageExpand(Message message) {
        super();
        mMessage = message;
    }

    public Message getMessage() {
        return mMessage;
    }
}
