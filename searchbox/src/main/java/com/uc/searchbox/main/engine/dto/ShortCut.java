/*
 * Gson-mapped, serializable shortcut record with type, title, image URL, target URL, status and
 * activation time; snake_case field names mirror their JSON keys.
 */
package com.uc.searchbox.main.engine.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShortCut implements Serializable {
    private static final long serialVersionUID = 8288723399308403964L;
    @SerializedName("type")
    public int type;
    @SerializedName("title")
    public String title;
    @SerializedName("img_url")
    public String image_url;
    @SerializedName("url")
    public String url;
    @SerializedName("status")
    public int status;
    @SerializedName("activate_time")
    public long activate_time;
}
