package com.alibaba.wukong.im.context;

class InstanceHolder {

        /**
         * Assigned when the holder class is first loaded by getInstance.
         */
        public static IMModule sInstance = new IMModule();

        private InstanceHolder() {
        }
    }
