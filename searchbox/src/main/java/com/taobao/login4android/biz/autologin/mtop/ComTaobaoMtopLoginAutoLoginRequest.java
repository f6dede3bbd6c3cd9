package com.taobao.login4android.biz.autologin.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request data object for the auto-login API. The name and version are held in fields that default
 * to the values below. Every field is public, and only the first four fields have accessors.
 */
public class ComTaobaoMtopLoginAutoLoginRequest implements IMTOPDataObject {
	public String API_NAME = "com.taobao.mtop.login.autoLogin";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    //不需要币伦权限
    public boolean NEED_SESSION = true;
    //需要SESSION
    public boolean needCookie = false;
	/**
	 * The device and account fields start as null and must be filled in by the caller. apiReferer
	 * has no initializer, so it also starts as null.
	 */
	public String deviceKey = null;
	public String apdid = null;
	public String umidToken = null;
    public String userId = null;
    public String autoLoginToken = null;
    public String apiReferer;
	/**
	 * @return the aPI_NAME
	 */
	public String getAPI_NAME() {
		return API_NAME;
	}
	/**
	 * @param aPI_NAME the aPI_NAME to set
	 */
	public void setAPI_NAME(String aPI_NAME) {
		API_NAME = aPI_NAME;
	}
	/**
	 * @return the vERSION
	 */
	public String getVERSION() {
		return VERSION;
	}
	/**
	 * @param vERSION the vERSION to set
	 */
	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}
	/**
	 * @return the nEED_ECODE
	 */
	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}
	/**
	 * @param nEED_ECODE the nEED_ECODE to set
	 */
	public void setNEED_ECODE(boolean nEED_ECODE) {
		NEED_ECODE = nEED_ECODE;
	}
	/**
	 * @return the nEED_SESSION
	 */
	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}
	/**
	 * @param nEED_SESSION the nEED_SESSION to set
	 */
	public void setNEED_SESSION(boolean nEED_SESSION) {
		NEED_SESSION = nEED_SESSION;
	} 
	
     
	
}
