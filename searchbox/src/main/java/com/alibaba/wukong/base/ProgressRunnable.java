package com.alibaba.wukong.base;

/**
 * Hands a progress report to the task's listener on the main thread.
 */
class ProgressRunnable implements Runnable {
    final RpcCallback callback;
    final Object data;
    final int progress;

    ProgressRunnable(RpcCallback callback, Object data, int progress) {
        this.callback = callback;
        this.data = data;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (callback.execute.task.mListener != null) {
            callback.execute.task.mListener.onProgress(data, progress);
        }
    }
}
