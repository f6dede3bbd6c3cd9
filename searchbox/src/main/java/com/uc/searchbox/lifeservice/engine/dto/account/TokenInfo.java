/*
 * Gson-mapped, Serializable token set: smToken, refreshToken and phone as strings, and expiresIn
 * as a long that reads 0 when its key is absent.
 */
package com.uc.searchbox.lifeservice.engine.dto.account;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TokenInfo implements Serializable {

	private static final long serialVersionUID = -3679976412835010821L;

	@SerializedName("smToken")
	public String smToken;

	@SerializedName("refreshToken")
	public String refreshToken;

	@SerializedName("expiresIn")
	public long expiresIn;

	@SerializedName("phone")
	public String phone;
}
