package com.alibaba.wukong.im;

/**
 * The codes match User.gender(): 1 is male and 2 is female.
 */
public enum User$Gender {
        /**
         * -1 未知
         */
        UNKNOWN(-1),
        /**
         * 1 男
         */
        MALE(1),
        /**
         * 2 女
         */
        FEMALE(2);

        private int type;

        User$Gender(int type) {
            this.type = type;
        }

        public int typeValue() {
            return type;
        }

        /**
         * 0, or any other unlisted code, gives UNKNOWN rather than throwing.
         */
        public static User$Gender fromValue(int typeValue) {

            for (User$Gender type : User$Gender.values()) {
                if (type.typeValue() == typeValue) {
                    return type;
                }
            }

            return UNKNOWN;
        }
    }
