package com.alibaba.wukong;

/**
 * The result of an asynchronous SDK call; the SDK calls it on the main thread.
 */
public interface Callback<T> {

    void onSuccess(T result);

    void onException(String code, String reason);

    void onProgress(T data, int progress);
}
