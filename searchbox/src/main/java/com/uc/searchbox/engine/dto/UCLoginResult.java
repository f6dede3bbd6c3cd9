/*
 * Gson shape for a login reply: a service_ticket, a numeric uid, the account's nickname, gender
 * and avatar URI, a permit_type, and the matching third-party id, nickname, gender and avatar URI.
 * Each field name equals its JSON key, and every field is public with no accessors.
 */
package com.uc.searchbox.engine.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UCLoginResult implements Serializable {
	private static final long serialVersionUID = -4227233731333906294L;

	@SerializedName("service_ticket")
	public String service_ticket;// 票据

	@SerializedName("uid")
	public int uid; // 用户id

	@SerializedName("nickname")
	public String nickname; // 用户昵称

	@SerializedName("gender")
	public String gender; // 性别

	@SerializedName("avatar_uri")
	public String avatar_uri; // 头像的url

	@SerializedName("permit_type")
	public String permit_type;

	@SerializedName("third_party_uid")
	public String third_party_uid;// 第三方id

	@SerializedName("third_party_nickname")
	public String third_party_nickname;// 第三方昵称

	@SerializedName("third_party_gender")
	public String third_party_gender; // 第三方性别

	@SerializedName("third_party_avatar_uri")
	public String third_party_avatar_uri; // 第三方头像的url

}
