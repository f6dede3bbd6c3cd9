package com.alibaba.wukong.im;

/**
 * Codes 1 to 4 are contiguous, and -1 is the fallback for everything else.
 */
public enum Message$MessageStatus {
        /**
         * 1 离线
         */
        OFFLINE(1),
        /**
         * 2 发送中
         */
        SENDING(2),
        /**
         * 3 已发送
         */
        SENT(3),
        /**
         * 4 已删除
         */
        DELETED(4),
        /**
         * -1 未知
         */
        UNKNOWN(-1);

        private int type;

        Message$MessageStatus(int type) {
            this.type = type;
        }

        public int typeValue() {
            return type;
        }

        /**
         * Never throws. For example, fromValue(5) returns UNKNOWN, because only codes 1 to 4 are
         * mapped.
         */
        public static Message$MessageStatus fromValue(int typeValue) {

            for (Message$MessageStatus type : Message$MessageStatus.values()) {
                if (type.typeValue() == typeValue) {
                    return type;
                }
            }

            return UNKNOWN;
        }
    }
