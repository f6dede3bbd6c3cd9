/*
 * Gson-mapped, serializable banner record; the URLs default to empty strings, and the start and
 * end times are compared in seconds by BannerView.bindBanner.
 */
package com.uc.searchbox.main.engine.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Banner implements Serializable {
    private static final long serialVersionUID = -7518495512626129694L;
    @SerializedName("img")
    public String bannerImgUrl = "";
    @SerializedName("url")
    public String bannerUrl = "";
    @SerializedName("start")
    public long bannerStarted;
    @SerializedName("end")
    public long bannerEnded;
    @SerializedName("banner_id")
    public int bannerId;
}
