/*
 * Holds the string fields of a login result. With no SerializedName annotations, Gson would match
 * JSON keys to the field names as written.
 */
package com.uc.searchbox.engine.dto.account;

import java.io.Serializable;

public class TaobaoLoginResult implements Serializable {

	private static final long serialVersionUID = 3354589620674498396L;

	public String userId;

	public String havanaSsoToken;

	public String tbLoginId;

	public String nickName;

	public String headImg;

	public String alipayLoginId;

	public String hid;
}
