package com.taobao.android.ssologinwrapper.remote.getssoviewinfo;

import com.taobao.android.ssologinwrapper.remote.SsoRemoteResponse;

import org.json.JSONObject;

/**
 * The account that an SSO token stands for: its name and logo.
 */
public class GetSsoViewInfoResponse extends SsoRemoteResponse {
	public String accountName;
	public String logo;

	@Override
	protected void parseData(JSONObject data) {
		accountName = data.optString("accountName", null);
		logo = data.optString("logo", null);
	}
}
