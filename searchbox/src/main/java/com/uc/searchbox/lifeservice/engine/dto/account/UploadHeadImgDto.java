/*
 * Serializable Gson DTO holding the string read from the JSON field "avatar".
 */
package com.uc.searchbox.lifeservice.engine.dto.account;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UploadHeadImgDto implements Serializable {
    private static final long serialVersionUID = 1306072360333508410L;
    @SerializedName("avatar")
    public String avatar;
}
