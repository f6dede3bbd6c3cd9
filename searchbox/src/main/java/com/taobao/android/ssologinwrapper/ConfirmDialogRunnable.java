/*
 * Runnable that either shows an SSO confirmation dialog built by the wrapper, or skips the dialog
 * and passes the user straight to the result listener.
 */
package com.taobao.android.ssologinwrapper;

import android.content.Context;

import com.taobao.android.sso.UserInfo;

class ConfirmDialogRunnable implements Runnable {
	final SsoLoginWrapper wrapper;
	final boolean showConfirm;
	final UserInfo userInfo;
	final SsoLoginResultListener listener;
	final Context context;
	
	ConfirmDialogRunnable(
			SsoLoginWrapper wrapper,
			boolean showConfirm,
			UserInfo userInfo,
			SsoLoginResultListener listener,
			Context context) {
		super();
		this.wrapper = wrapper;
		this.showConfirm = showConfirm;
		this.userInfo = userInfo;
		this.listener = listener;
		this.context = context;
	}

	public void run() {
		if (this.showConfirm) {
			this.wrapper.assembleView(this.wrapper.mApplicationContext, this.userInfo);
			if (this.listener != null) {
				// The listener may return a replacement view, which becomes the view the dialog
				// uses. A null return keeps the view the wrapper just assembled.
				SsoLoginConfirmView result = this.listener.onConfirmUIShowed(this.wrapper.mConfirmView);
				if (result != null) {
					this.wrapper.mConfirmView = result;
				}
			}
			this.wrapper.assembleDialog(this.context, this.wrapper.mConfirmView, this.userInfo, this.listener).Show();
		} else {
			// With no confirmation wanted, the user counts as chosen right away.
			this.listener.onSsoLoginClicked(this.userInfo);
		}
	}
}
