/*
 * Finishes a login once phone binding ends. On success it records the phone in LoginHelper's token
 * info, saves the held token info, marks a new user and fetches account info. Otherwise it reports
 * a login failure.
 */
package com.uc.searchbox.lifeservice.login;

import com.uc.searchbox.engine.dto.account.TokenInfo;
import com.uc.searchbox.prefs.NewUserPrefs;

class TokenLoginListener implements BindPhoneListener {
	final TokenInfoCallback owner;
	final TokenInfo tokenInfo;

	TokenLoginListener(TokenInfoCallback callback, TokenInfo ti) {
		owner = callback;
		tokenInfo = ti;
	}

	@Override
	public void onResult(boolean result, String phone) {
		if (result) {
			LoginHelper.getTokenInfo().phone = phone;
			LoginHelper.saveTokenInfo(tokenInfo);
			NewUserPrefs.setNewUser(LoginHelper.mContext, true);
			LoginHelper.fetchAccountInfo(owner.taobaoResult, phone);
		} else {
			LoginHelper.onLoginFailed(phone);
		}
	};
}
