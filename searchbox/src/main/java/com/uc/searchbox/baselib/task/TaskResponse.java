/*
 * Envelope that HttpTask decodes replies into: a status where 0 means success, two messages, and a
 * typed data payload.
 */
package com.uc.searchbox.baselib.task;

import com.google.gson.annotations.SerializedName;

public class TaskResponse<T> {
    @SerializedName("status")
    public int status = ErrorCode.ERROR_NONE;
    @SerializedName("cn_msg")
    public String displayMsg;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public T data;
}
