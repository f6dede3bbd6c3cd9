package com.taobao.login4android.biz.easylogin.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request data object for the mock-login API: signs in the account of the given nick.
 */
public class ComTaobaoMtopLoginMockLoginRequest implements IMTOPDataObject {
	public String API_NAME = "com.taobao.mtop.login.mockLogin";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String nick = null;

	public void setNick(String nick) {
		this.nick = nick;
	}
}
