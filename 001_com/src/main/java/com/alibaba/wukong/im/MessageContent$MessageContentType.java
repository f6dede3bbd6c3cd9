package com.alibaba.wukong.im;

/**
 * Values returned by MessageContent.type(). LINKED uses 102, outside the 1 to 4 range.
 */
public class MessageContent$MessageContentType {
        public static final int UNKNOWN = -1;

        public static final int TEXT = 1;

        public static final int IMAGE = 2;

        public static final int AUDIO = 3;

        public static final int FILE = 4;

        public static final int LINKED = 102;

    }
