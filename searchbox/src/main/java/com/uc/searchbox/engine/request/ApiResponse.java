/*
 * Gson envelope that maps the server's errorCode, errorMsg and data fields; ApiTask treats status
 * 0 as success.
 */
package com.uc.searchbox.engine.request;

import com.google.gson.annotations.SerializedName;

public class ApiResponse<T> {
    @SerializedName("errorCode")
    public int status;
    @SerializedName("errorMsg")
    public String msg;
    @SerializedName("data")
    public T data;
}
