/*
 * Holds shared string constants: parameter and bundle keys, a help page address, and the
 * extra-action key with its continue-login value.
 */
package com.ali.user.mobile.login;

public class LoginConstant {

	public static final String START_TIME     = "startTime";

	public static final String LOGINPARAM = "key_loginParam";
	public static final String HELP_URL = "https://h5.m.taobao.com/alone/service.html";
	
	public static final String EXT_ACTION          = "_ap_action";
	public static final String ACTION_CONTINUELOGIN = "continueLogin";
	
}
