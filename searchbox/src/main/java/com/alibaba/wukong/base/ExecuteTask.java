package com.alibaba.wukong.base;

/**
 * Runs a ThreadTask on its executor: the parameter from onBeforeRpc goes to onExecuteRpc.
 */
class ExecuteTask implements Runnable {
    final ThreadTask task;

    ExecuteTask(ThreadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.onExecuteRpc(task.onBeforeRpc(), new RpcCallback(this));
    }
}
