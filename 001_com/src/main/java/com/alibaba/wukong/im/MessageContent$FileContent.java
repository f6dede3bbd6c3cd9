package com.alibaba.wukong.im;

/**
 * fileType here is a free-form String, unlike the int code used for images.
 */
public interface MessageContent$FileContent extends MessageContent$MediaContent {

        /**
         * 文件名称<br>
         *
         * @return 文件名称
         */
        public String fileName();

        /**
         * 文件类型，用户可以自定<br>
         *
         * @return 文件类型，用户可以自定
         */
        public String fileType();

    }
