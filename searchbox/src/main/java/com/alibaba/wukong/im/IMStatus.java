/*
 * Carries one status field, whose enum maps OK to 1 and STORAGE_FULL to 2 through getValue.
 */
package com.alibaba.wukong.im;

public class IMStatus {
    public IMStatus.StatusType mStatus;

    public static enum StatusType {
        OK(1),
        STORAGE_FULL(2),;

        private int type;

        StatusType(int type) {
            this.type = type;
        }

        public int getValue() {
            return type;
        }
    }
}
