/*
 * Holds the common request values given at construction plus an SSO token set afterwards, and
 * returns them through the shared parameter interface; InvalidSsoTokenRequest casts to this type
 * to read the token, apdid and umidToken.
 */
package com.taobao.android.ssologinwrapper.remote.invalidssotoken;

import com.taobao.android.ssologinwrapper.remote.ISsoRemoteRequestParam;

/**
 * Request values for the com.taobao.mtop.login.sso.invalidSsoToken API, version 1.0: the common values and the SSO token.
 */
public class InvalidSsoTokenParam implements ISsoRemoteRequestParam {
	/**
	 * Per-instance fields; nothing here changes them after construction.
	 */
	private String API_NAME = "com.taobao.mtop.login.sso.invalidSsoToken";
	private String API_VERSION = "1.0";
	private String mTtid;
	private String mServerTime;
	private String mDeviceId;
	private String mAppKey;
	private String mApdid;
	private String mUmidToken;
	private String mSsoToken;

	public InvalidSsoTokenParam(String ttid, String t, String deviceId, String appKey, String apdid, String umidToken) {
		this.mTtid = ttid;
		this.mServerTime = t;
		this.mDeviceId = deviceId;
		this.mAppKey = appKey;
		this.mApdid = apdid;
		this.mUmidToken = umidToken;
	}

	public String getApiName() {
		return this.API_NAME;
	}

	public String getApiVersion() {
		return this.API_VERSION;
	}

	public String getSsoToken() {
		return this.mSsoToken;
	}

	/**
	 * The constructor leaves the token null; without this call the request sends null under
	 * ssoToken.
	 */
	public void setSsoToken(String ssoToken) {
		this.mSsoToken = ssoToken;
	}

	@Override
	public String getTtid() {
		return this.mTtid;
	}

	@Override
	public String getServerTime() {
		return this.mServerTime;
	}

	@Override
	public String getDeviceId() {
		return this.mDeviceId;
	}

	@Override
	public String getAppKey() {
		return this.mAppKey;
	}

	@Override
	public String getApdid() {
		return this.mApdid;
	}

	@Override
	public String getUmidToken() {
		return this.mUmidToken;
	}
}
