package com.alibaba.wukong.auth;

/**
 * Value types of the msgpack format.
 */
public enum cn {
    INTEGER, FLOAT, MAP, ARRAY, RAW, BOOLEAN, DATE, NIL
}
