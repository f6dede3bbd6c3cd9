package com.uc.searchbox.baselib.task;

/**
 * 任务回调
 *
 * @param <T> 结果类型
 */
public abstract class TaskCallback<T> {
    public void onStart() {
    }

    /**
     * After this HttpTask drops its callback reference, so no further calls follow.
     */
    public void onFinish() {
    }

    /**
     * success
     *
     * @param result
     */
    public abstract void onSuccess(T result);

    /**
     * failure
     *
     * @param failure
     */
    public abstract void onFailure(Failure failure);

    /**
     * Receives bytesWritten and totalSize from HttpTask.onProgress.
     */
    public void onProgress(int progress, int total) {

    }

}
