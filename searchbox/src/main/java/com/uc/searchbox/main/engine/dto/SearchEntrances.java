/*
 * Gson-mapped, serializable search-entrance record holding an image URL, a numeric type, a target
 * URL and a title, each read from its matching JSON key.
 */
package com.uc.searchbox.main.engine.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SearchEntrances implements Serializable {
    private static final long serialVersionUID = -3464903270845804055L;
    @SerializedName("img_url")
    public String imgUrl;
    @SerializedName("type")
    public int type;
    @SerializedName("url")
    public String url;
    @SerializedName("title")
    public String title;
}
