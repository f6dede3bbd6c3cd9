package com.alibaba.wukong.im;

/**
 * SELF is 1 and SYSTEM is 2. Any other code read back becomes UNKNOWN.
 */
public enum Message$CreatorType {
        /**
         * 1 用户
         */
        SELF(1),
        /**
         * 2 系统
         */
        SYSTEM(2),
        /**
         * -1 未知
         */
        UNKNOWN(-1);

        private int type;

        Message$CreatorType(int type) {
            this.type = type;
        }

        public int typeValue() {
            return type;
        }

        /**
         * Unlisted codes fall back to UNKNOWN instead of throwing, so fromValue(0) returns
         * UNKNOWN.
         */
        public static Message$CreatorType fromValue(int typeValue) {

            for (Message$CreatorType type : Message$CreatorType.values()) {
                if (type.typeValue() == typeValue) {
                    return type;
                }
            }

            return UNKNOWN;
        }
    }
