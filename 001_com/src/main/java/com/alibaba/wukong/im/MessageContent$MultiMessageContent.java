package com.alibaba.wukong.im;

import java.util.List;

/**
 * Composite content whose nested contents are changed in place through add and remove.
 */
public interface MessageContent$MultiMessageContent extends MessageContent {

        void add(MessageContent messageContent);

        void remove(MessageContent messageContent);

        List<MessageContent> contents();

        int size();

    }
