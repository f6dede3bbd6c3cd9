package com.alibaba.wukong.im;

/**
 * Numeric codes are read through getValue. This enum has no reverse lookup.
 */
public enum IMStatus$StatusType {
        OK(1),
        STORAGE_FULL(2),;

        private int type;

        IMStatus$StatusType(int type) {
            this.type = type;
        }

        public int getValue() {
            return type;
        }
    }
