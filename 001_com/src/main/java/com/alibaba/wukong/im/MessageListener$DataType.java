package com.alibaba.wukong.im;

/**
 * Passed to onAdded so a listener can tell normal arrivals from reconnect data.
 */
public enum MessageListener$DataType {

        /**
         * 普通数据
         */
        NORMAL,

        /**
         * 重连数据
         */
        RECONNECT
    }
