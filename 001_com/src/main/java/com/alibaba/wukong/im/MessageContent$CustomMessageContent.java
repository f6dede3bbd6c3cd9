package com.alibaba.wukong.im;

import java.util.Map;

/**
 * customType is separate from type(), which is inherited from MessageContent.
 */
public interface MessageContent$CustomMessageContent extends MessageContent$MediaContent {

        /**
         * 自定义消息的子类型 <br>
         *
         * @return int <br>
         */
        int customType();

        /**
         * 自定义消息中的扩展信息<br>
         *
         * @return Map<String, String> <br>
         */
        Map<String, String> extension();
    }
