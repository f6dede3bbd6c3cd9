/*
 * Gson-mapped banner record with an id, an image URL, a target URL and start and end times. The
 * two strings start as empty, so a key absent from the JSON leaves "" rather than null.
 */
package com.uc.searchbox.engine.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Banner implements Serializable {
    private static final long serialVersionUID = -7518495512626129694L;
    /**
     * {
     * "banner_id": 12345435646,
     * "img": "...",
     * "url": "...",
     * "start": 1420293720, #unix timestamp
     * "end": 1420293812, #unix timestamp
     * }
     */
    @SerializedName("banner_id")
    public int bannerId;
    @SerializedName("img")
    public String bannerImgUrl = "";
    @SerializedName("url")
    public String bannerUrl = "";
    @SerializedName("start")
    public long bannerStarted;
    @SerializedName("end")
    public long bannerEnded;

}
