/*
 * Reports the processors available to the VM; the count can change between calls.
 */
package com.alibaba.doraemon.utils;

public class CPUUtil {

    public static int getNumCores() {
        return Runtime.getRuntime().availableProcessors();
    }
}
