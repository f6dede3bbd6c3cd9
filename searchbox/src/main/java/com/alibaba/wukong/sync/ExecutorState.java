/*
 * Names the three lifecycle states that SyncTaskExecutor moves its drain loop between.
 */
package com.alibaba.wukong.sync;

public enum ExecutorState {
    STOPPED,
    RUNNING,
    PAUSED;
}
