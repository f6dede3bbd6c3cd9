/*
 * Fills the request maps for the white-list call: api and v from the parameter's name and version
 * in the URL values, and version and platform in the data values.
 */
package com.taobao.android.ssologinwrapper.remote.getwhitelist;

import android.content.Context;

import com.taobao.android.ssologinwrapper.remote.ISsoRemoteRequestParam;
import com.taobao.android.ssologinwrapper.remote.SsoRemoteRequest;

import java.util.HashMap;

public class GetWhiteListRequest extends SsoRemoteRequest {

	public GetWhiteListRequest(Context context) {
		super(context);
	}

	@Override
	protected void assembleParams(HashMap<String, String> urlParams,
			HashMap<String, String> dataParams, ISsoRemoteRequestParam param) {
		// Any parameter other than a GetWhiteListParam throws ClassCastException here.
		GetWhiteListParam whiteListParam = (GetWhiteListParam) param;
		urlParams.put("api", whiteListParam.getApiName());
		urlParams.put("v", whiteListParam.getApiVersion());
		dataParams.put("version", whiteListParam.getVersion());
		dataParams.put("platform", whiteListParam.getPlatform());
	}
}
