package com.alibaba.wukong.im;

/**
 * Int codes passed as fileType to buildImageMessage. -1 marks an unknown format.
 */
public class MessageContent$FileType {
            public static final int UNKNOWN = -1;

            public static final int WEBP = 1;

            public static final int PNG = 2;

            public static final int JPG = 3;

            public static final int GIF = 4;
        }
