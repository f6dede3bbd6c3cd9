/*
 * Callback contract for a login flow: success with token info and UnifyLoginRes, an error message,
 * or cancellation.
 */
package com.uc.searchbox.lifeservice.login;

import com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginRes;
import com.uc.searchbox.engine.dto.account.TokenInfo;

public interface LoginCallback {
	/**
	 * 登录成功后的回调.
	 */
	public void onLoginSuccess(TokenInfo tokenInfo, UnifyLoginRes pub);
	public void onLoginError(String errorMsg);
	public void onCancel();
}
