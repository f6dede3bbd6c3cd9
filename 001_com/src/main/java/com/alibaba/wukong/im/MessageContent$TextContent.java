package com.alibaba.wukong.im;

import java.util.List;

/**
 * templateId and templateData belong to template messages. A plain text build sets only the text.
 */
public interface MessageContent$TextContent extends MessageContent {

        /**
         * 文本消息内容，直接展示即可<br>
         *
         * @return 文本消息内容
         */
        String text();

        /**
         * 消息模板id<br>
         *
         * @return
         */
        String templateId();

        /**
         * 自定义模板数据<br>
         *
         * @return
         */
        List<String> templateData();
    }
