package com.alibaba.wukong.im.utils;

/**
 * The SDK helpers under the name the im packages use.
 */
public final class Utils extends com.alibaba.wukong.utils.Utils {
    private Utils() {
    }
}
