package com.alibaba.wukong.im;

/**
 * Unlike the other enums here, 0 is a real code. fromValue(0) returns UNDELIVERED, not UNKNOWN.
 */
public enum Message$ReadStatus {
        /**
         * 0 未送达
         */
        UNDELIVERED(0),
        /**
         * 1 未读
         */
        UNREAD(1),
        /**
         * 2 已读
         */
        READ(2),
        /**
         * -1 未知
         */
        UNKNOWN(-1);

        private int type;

        Message$ReadStatus(int type) {
            this.type = type;
        }

        public int typeValue() {
            return type;
        }

        public static Message$ReadStatus fromValue(int typeValue) {

            for (Message$ReadStatus type : Message$ReadStatus.values()) {
                if (type.typeValue() == typeValue) {
                    return type;
                }
            }

            return UNKNOWN;
        }
    }
