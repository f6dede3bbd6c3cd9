/*
 * Wraps the outcome of a request: either a result with status code, length and headers, or a
 * VolleyError, built only through the success and error factories since both constructors are
 * private. isSuccess tests only that error is null, so a success carrying a null result still
 * counts as successful. The error form leaves statusCode at 200, headers null and length 0, so
 * callers should check isSuccess before reading them. The nested Listener and ErrorListener
 * interfaces receive results, progress and errors.
 */
package com.alibaba.doraemon.impl.request;

import java.util.Map;

public class VolleyResponse<T> {
    public interface Listener<T> {
        /**
         * 返回请求结果
         * 
         * @param result
         */
        void onResponse(int status, T result, long length, Map<String, String> headers);

        /**
         * 进度变化
         * 
         * @param progress
         * @param total
         */
        void onProgressChange(long progress, long total);

    }

    public interface ErrorListener {
        /**
         * 返回请求错误
         * 
         * @param error
         */
        void onErrorResponse(VolleyError error);
    }

    /**
     * 返回的结果
     */
    public final T result;

    /**
     * 返回的错误
     */
    public final VolleyError error;

    /**
     * 返回的http header信息
     */
    Map<String, String> headers = null;
    /**
     * 返回的http status信息
     */
    int statusCode = 200;

    /**
     * 是否为中间态结果 中间态返回的结果可能当前处于未完成状态，后面还会收到结果
     */
    public boolean intermediate = false;

    public long length;

    public static <T> VolleyResponse<T> success(int statusCode, T result, long length, Map<String, String> headers) {
        return new VolleyResponse<T>(statusCode, result, length, headers);
    }

    public static <T> VolleyResponse<T> error(VolleyError error) {
        return new VolleyResponse<T>(error);
    }

    private VolleyResponse(int statusCode, T result, long length, Map<String, String> headers) {
        this.result = result;
        this.error = null;
        this.headers = headers;
        this.statusCode = statusCode;
        this.length = length;
    }

    private VolleyResponse(VolleyError error) {
        this.result = null;
        this.error = error;
    }

    public boolean isSuccess() {
        return error == null;
    }
}
