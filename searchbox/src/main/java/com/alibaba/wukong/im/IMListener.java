package com.alibaba.wukong.im;

/**
 * Marks the listeners IMEngine.registerListener takes.
 */
public interface IMListener {
}
