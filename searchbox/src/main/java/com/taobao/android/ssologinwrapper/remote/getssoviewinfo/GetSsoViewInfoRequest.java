/*
 * Fills the request maps for the view-info call: the API name and version go into the URL values
 * as api and v, and the SSO token, apdid and umidToken into the data values.
 */
package com.taobao.android.ssologinwrapper.remote.getssoviewinfo;

import android.content.Context;

import com.taobao.android.ssologinwrapper.remote.ISsoRemoteRequestParam;
import com.taobao.android.ssologinwrapper.remote.SsoRemoteRequest;

import java.util.HashMap;

public class GetSsoViewInfoRequest extends SsoRemoteRequest {

	public GetSsoViewInfoRequest(Context context) {
		super(context);
	}

	@Override
	protected void assembleParams(HashMap<String, String> urlParams,
			HashMap<String, String> dataParams, ISsoRemoteRequestParam param) {
		// The parameter must be a GetSsoViewInfoParam; any other type throws ClassCastException
		// here.
		GetSsoViewInfoParam tokenParam = (GetSsoViewInfoParam) param;
		urlParams.put("api", tokenParam.getApiName());
		urlParams.put("v", tokenParam.getApiVersion());
		dataParams.put("ssoToken", tokenParam.getSsoToken());
		dataParams.put("apdid", tokenParam.getApdid());
		dataParams.put("umidToken", tokenParam.getUmidToken());
	}
}
