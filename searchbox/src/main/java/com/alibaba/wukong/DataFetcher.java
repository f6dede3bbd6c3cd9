package com.alibaba.wukong;

/**
 * Supplies a value that WKManager.getDataValue looks up by key.
 */
public interface DataFetcher {
    Object fetch();
}
