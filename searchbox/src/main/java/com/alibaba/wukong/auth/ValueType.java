package com.alibaba.wukong.auth;

/**
 * Value types of the msgpack format.
 */
public enum ValueType {
    INTEGER, FLOAT, MAP, ARRAY, RAW, BOOLEAN, DATE, NIL
}
