package com.taobao.login4android.biz.loginByKey.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request data object for the login-by-key API: signs in with a key of the given type, and asks
 * for cookies and an SSO token if wanted.
 */
public class ComTaobaoMtopLoginLoginByKeyRequest implements IMTOPDataObject {
	public String API_NAME = "com.taobao.mtop.login.loginByKey";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String key = null;
    public int type = 0;
    public boolean needCookie = false;
    public boolean needSSOToken = false;

	public void setKey(String key) {
		this.key = key;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setNeedCookie(boolean needCookie) {
		this.needCookie = needCookie;
	}

	public void setNeedSSOToken(boolean needSSOToken) {
		this.needSSOToken = needSSOToken;
	}
}
