package com.alibaba.wukong.im;

import java.util.Map;

/**
 * The link target comes from url(), inherited from MediaContent. This interface adds title,
 * description, cover url and extension.
 */
public interface MessageContent$LinkedContent extends MessageContent$MediaContent {

        /**
         * 超链接消息的标题<br>
         *
         * @return
         */
        String title();

        /**
         * 超链接消息的描述<br>
         *
         * @return
         */
        String text();

        /**
         * 超链接消息的封面url<br>
         *
         * @return
         */
        String picUrl();

        /**
         * 超链接消息的扩展字段<br>
         *
         * @return
         */
        Map<String, String> extension();

    }
