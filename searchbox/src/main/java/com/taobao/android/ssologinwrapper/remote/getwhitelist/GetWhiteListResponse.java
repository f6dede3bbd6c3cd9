package com.taobao.android.ssologinwrapper.remote.getwhitelist;

import com.taobao.android.ssologinwrapper.remote.SsoRemoteResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The white list: signatures of the apps allowed to share sign-ins, its version, whether HTTPS is
 * supported, the SSO token lifetime and the server time, both in ms.
 */
public class GetWhiteListResponse extends SsoRemoteResponse {
	public String[] signatures;
	public String version;
	public boolean httpsSupport = true;
	public long ssoExpireTime;
	public long currentTimeMillis;

	@Override
	protected void parseData(JSONObject data) throws JSONException {
		JSONArray list = data.optJSONArray("signatures");
		if (list != null) {
			signatures = new String[list.length()];
			for (int i = 0; i < list.length(); i++) {
				signatures[i] = list.getString(i);
			}
		}
		version = data.optString("version", null);
		httpsSupport = data.optBoolean("httpsSupport", true);
		ssoExpireTime = data.optLong("ssoExpireTime");
		currentTimeMillis = data.optLong("currentTimeMillis");
	}
}
