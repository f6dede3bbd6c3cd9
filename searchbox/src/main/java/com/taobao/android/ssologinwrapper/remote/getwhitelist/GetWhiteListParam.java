/*
 * Request parameters for the getSsoProperties API. They supply the ttid, device id, app key and
 * server time read by SsoRemoteRequest.generateUrl, and return null for the apdid and UMID token.
 */
package com.taobao.android.ssologinwrapper.remote.getwhitelist;

import com.taobao.android.ssologinwrapper.remote.ISsoRemoteRequestParam;

public class GetWhiteListParam  
implements ISsoRemoteRequestParam
{
	private String API_NAME = "com.taobao.mtop.login.sso.getSsoProperties";
	private String API_VERSION = "1.0";
	private String mTtid;
	private String mDeviceId;
	private String mVersion;
	private String mAppKey;
	private String mServerTime;
  
	/**
	 * Values are stored as given, with no checks. A null or empty t makes generateUrl use the
	 * device clock instead.
	 */
	public GetWhiteListParam(String ttid, String t, String deviveId,
                           String version, String appKey)
 {
  this.mTtid = ttid;
  this.mServerTime = t;
  this.mDeviceId = deviveId;
  this.mVersion = version;
  this.mAppKey = appKey;
 }
	
	public String getApiName() {
		return this.API_NAME;
 }
	
	public String getApiVersion() {
		return this.API_VERSION;
 }
	
	public String getTtid() {
		return this.mTtid;
 }
	
	public String getDeviceId() {
		return this.mDeviceId;
 }
	
	public String getVersion() {
		return this.mVersion;
 }
	
	public void setVersion(String version) {
  this.mVersion = version;
 }
	
	public String getAppKey() {
		return this.mAppKey;
 }
	
	/**
	 * Always returns "1". It is not part of the interface, so generateUrl does not read it.
	 */
	public String getPlatform() {
		return "1";
 }

  @Override
  public String getApdid() {
    return null;
  }

  @Override
  public String getUmidToken() {
    return null;
  }

  @Override
  public String getServerTime() {
    return this.mServerTime;
  }
}
