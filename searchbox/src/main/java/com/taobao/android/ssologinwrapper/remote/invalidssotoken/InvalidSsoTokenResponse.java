/*
 * Reads nothing from data; only ret and httpCode, through isSuccess, report the outcome.
 */
package com.taobao.android.ssologinwrapper.remote.invalidssotoken;

import com.taobao.android.ssologinwrapper.remote.SsoRemoteResponse;

import org.json.JSONObject;

public class InvalidSsoTokenResponse extends SsoRemoteResponse {

	@Override
	protected void parseData(JSONObject data) {
	}
}
