package com.alibaba.wukong.im;

/**
 * fileType() returns a MessageContent$FileType code.
 */
public interface MessageContent$ImageContent extends MessageContent$MediaContent {

        /**
         * 获取图片类型<br>
         *
         * @return {@link com.alibaba.wukong.im.MessageContent$FileType} <br>
         */
        int fileType();

        /**
         * An int with no named constants here. buildImageMessage takes it separately from
         * fileType.
         */
        int picType();

        /**
         * 获取图片缓存 <br>
         *
         * @return byte[] <br>
         */
        byte[] getData();

        /**
         * 获取图片的旋转方向 <br>
         *
         * @return int <br>
         */
        int getOrientation();

        /**
         * 图片宽度<br>
         *
         * @return
         */
        int getWidth();

        /**
         * 图片高度<br>
         *
         * @return
         */
        int getHeight();
    }
