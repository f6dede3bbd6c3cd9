/*
 * Receives a verification outcome: Gson fills verified from the JSON key success, so the Java name
 * differs from the wire name.
 */
package com.uc.searchbox.engine.dto.account;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AlipayVerify implements Serializable {
    private static final long serialVersionUID = 4247284447445804626L;

    @SerializedName(value = "success")
    public boolean verified;
}
