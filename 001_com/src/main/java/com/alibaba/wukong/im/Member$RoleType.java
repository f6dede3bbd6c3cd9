package com.alibaba.wukong.im;

/**
 * Codes 1 to 3, with -1 for unknown. Keep them unique, because fromValue returns the first match.
 */
public enum Member$RoleType {
        /**
         * 1 群主
         */
        MASTER(1),
        /**
         * 2 管理员
         */
        ADMIN(2),
        /**
         * 3 普通成员
         */
        ORDINARY(3),
        /**
         * -1 未知
         */
        UNKNOWN(-1);

        private int type;

        Member$RoleType(int type) {
            this.type = type;
        }

        public int typeValue() {
            return type;
        }

        /**
         * Never throws. Any code not listed maps to UNKNOWN, so fromValue(0) returns UNKNOWN.
         */
        public static Member$RoleType fromValue(int typeValue) {

            for (Member$RoleType type : Member$RoleType.values()) {
                if (type.typeValue() == typeValue) {
                    return type;
                }
            }

            return UNKNOWN;
        }
    }
