/*
 * Handles the confirmation dialog's three outcomes. Each one dismisses the wrapper's dialog, then
 * reports to the result listener if one is set: the user on success, or a fixed failure code
 * otherwise.
 */
package com.taobao.android.ssologinwrapper;

import com.taobao.android.sso.UserInfo;

class SsoLoginConfirmHandler implements SsoLoginConfirmListener {
	final SsoLoginWrapper wrapper;
	final SsoLoginResultListener listener;
	final UserInfo userInfo;
	
	SsoLoginConfirmHandler(SsoLoginWrapper wrapper,
			SsoLoginResultListener listener,UserInfo userInfo) {
		super();
		this.wrapper = wrapper;
		this.listener = listener;
		this.userInfo = userInfo;
	}

	public void onFinished() {
		// The dialog is dismissed before the listener is notified, so it is closed whatever the
		// listener does next.
		this.wrapper.mConfirmDialog.dismiss();
		if (this.listener != null) {
			this.listener.onSsoLoginClicked(this.userInfo);
		}
	}

	public void onChangeAccountLogin() {
		this.wrapper.mConfirmDialog.dismiss();
		if (this.listener != null) {
			this.listener.onFailedResult("sso:change_account_login");
		}
	}

	public void onCanceled() {
		this.wrapper.mConfirmDialog.dismiss();
		if (this.listener != null) {
			this.listener.onFailedResult("sso:cancel_clicked");
		}
	}
}
