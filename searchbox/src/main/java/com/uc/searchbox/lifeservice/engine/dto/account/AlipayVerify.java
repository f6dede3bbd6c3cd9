/*
 * Serializable Gson DTO whose verified flag is filled from the JSON field "success".
 */
package com.uc.searchbox.lifeservice.engine.dto.account;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AlipayVerify implements Serializable {
    private static final long serialVersionUID = 4247284447445804626L;

    @SerializedName("success")
    public boolean verified;
}
