package com.alibaba.wukong;

/**
 * Marks the listeners WKManager.registerListener takes.
 */
public interface WKListener {
}
