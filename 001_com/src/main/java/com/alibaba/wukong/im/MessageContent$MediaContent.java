package com.alibaba.wukong.im;

/**
 * Base for every content type that points to a resource by url and byte size.
 */
public interface MessageContent$MediaContent extends MessageContent {

        /**
         * 媒体资源的url<br>
         *
         * @return url
         */
        String url();

        /**
         * 媒体文件大小<br>
         *
         * @return 媒体文件大小
         */
        long size();

    }
