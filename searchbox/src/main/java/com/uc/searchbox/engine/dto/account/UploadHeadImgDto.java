/*
 * Holds one avatar string that Gson reads from the JSON key avatar.
 */
package com.uc.searchbox.engine.dto.account;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UploadHeadImgDto implements Serializable {

    private static final long serialVersionUID = 1306072360333508410L;

    @SerializedName(value = "avatar")
    public String avatar;
}
