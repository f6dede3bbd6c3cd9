/*
 * Seven named int constants, rising from 2131492865 to 2131492871 with no gaps; two fields are
 * blank finals assigned in the static block.
 */
package com.uc.searchbox.lifeservice;

public final class IntegerIds {
	public static final int auth_info_max_len = 2131492865;
	public static final int comment_max_len = 2131492866;
	public static final int pay_price_max_length;
	public static final int post_desc_max_len = 2131492868;
	public static final int post_price_max_len = 2131492869;
	public static final int post_title_max_len;
	public static final int sso_version_code = 2131492871;

	static {
		pay_price_max_length = 2131492867;
		post_title_max_len = 2131492870;
	}

}
