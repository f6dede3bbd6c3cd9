package com.alibaba.wukong.im;

/**
 * Code 2 is not defined, so fromValue(2) returns UNKNOWN. Adding a new type means choosing an
 * unused code.
 */
public enum Message$MessageType {
        /**
         * 1 普通消息
         */
        COMMON(1),
        /**
         * 3 静默消息
         */
        SILENT(3),
        /**
         * -1 未知
         */
        UNKNOWN(-1);

        private int type;

        Message$MessageType(int type) {
            this.type = type;
        }

        public int typeValue() {
            return type;
        }

        public static Message$MessageType fromValue(int typeValue) {

            for (Message$MessageType type : Message$MessageType.values()) {
                if (type.typeValue() == typeValue) {
                    return type;
                }
            }

            return UNKNOWN;
        }
    }
