/*
 * Callback for a raw-byte request: subclasses must handle success and error, while start, progress
 * and finish default to no-ops.
 */
package com.uc.searchbox.baselib.task;

public abstract class ByteTaskCallback {

	public abstract void onSuccess(byte[] bytes);

	public abstract void onError(TaskError error);

    public void onStart() {

    }

    public void onProgress(int consumedBytes, int totalBytes) {

    }

    public void onFinish() {

    }

}
