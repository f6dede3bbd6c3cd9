/*
 * Holds the single SyncTaskExecutor that getInstance() returns, created when this class loads.
 */
package com.alibaba.wukong.sync;

class SyncTaskExecutorHolder {
    static SyncTaskExecutor instance = new SyncTaskExecutor();
}
