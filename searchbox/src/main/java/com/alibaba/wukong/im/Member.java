/*
 * Describes a group member as a User plus a role. RoleType maps MASTER, ADMIN and ORDINARY to 1, 2
 * and 3, with UNKNOWN at -1.
 */
package com.alibaba.wukong.im;

import java.io.Serializable;

/**
 * 成员接口
 *
 */
public interface Member extends Serializable {

    /**
     * 成员角色
     * @return {@link com.alibaba.wukong.im.Member.RoleType}
     */
    Member.RoleType roleType();

    /**
     * 返回{@link com.alibaba.wukong.im.User}
     * @return
     */
    User user();

    public enum RoleType {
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

        RoleType(int type) {
            this.type = type;
        }

        public int typeValue() {
            return type;
        }

        /**
         * Scans values() in order. Any code without a match, such as 0 or 4, returns UNKNOWN, so
         * the result is never null.
         */
        public static RoleType fromValue(int typeValue) {

            for (RoleType type : RoleType.values()) {
                if (type.typeValue() == typeValue) {
                    return type;
                }
            }

            return UNKNOWN;
        }
    }
}
