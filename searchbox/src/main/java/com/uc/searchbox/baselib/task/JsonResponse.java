/*
 * Envelope for a JSON reply: JsonTask treats status 0 as success, cn_msg or msg as the error text,
 * and data as the payload.
 */
package com.uc.searchbox.baselib.task;

import com.google.gson.annotations.SerializedName;

public class JsonResponse<T> {

    @SerializedName("status")
    public int status;

    @SerializedName("cn_msg")
    public String cnMsg;

    @SerializedName("msg")
    public String msg;

    @SerializedName("data")
    public T data;
}
