/*
 * Creates the single ThreadPoolManager once, when this class is first loaded.
 */
package com.uc.searchbox.baselib.threadpool;

/**
 * 加载线程池管理器
 */
class ThreadPoolManagerHolder {
    public static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
}
