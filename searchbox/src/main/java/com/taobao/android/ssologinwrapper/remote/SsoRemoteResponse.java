/*
 * Base of the API answers: parse fills ret and hands the data object to the subclass, and
 * isSuccess combines ret with the HTTP code.
 */
package com.taobao.android.ssologinwrapper.remote;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An API answer: {"ret":["SUCCESS::..."],"data":{...}}. Subclasses read their fields from data.
 */
public abstract class SsoRemoteResponse {
	public int httpCode;
	public String ret;

	/**
	 * An empty body or invalid JSON leaves ret null; errors are printed and this is returned
	 * either way. parse never sets httpCode, so it stays 0 and fails isSuccess unless assigned
	 * elsewhere.
	 */
	public Object parse(byte[] body) {
		try {
			if (body.length > 0) {
				JSONObject json = new JSONObject(new String(body, "UTF-8"));
				JSONArray rets = json.optJSONArray("ret");
				ret = rets == null ? null : rets.optString(0);
				JSONObject data = json.optJSONObject("data");
				if (data != null) {
					parseData(data);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (java.io.UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return this;
	}

	protected abstract void parseData(JSONObject data) throws JSONException;

	/**
	 * Example: httpCode 200 with ret "SUCCESS::ok" passes; 200 with "FAIL::x", or any other code,
	 * does not.
	 */
	public boolean isSuccess() {
		return httpCode == 200 && ret != null && ret.startsWith("SUCCESS");
	}
}
