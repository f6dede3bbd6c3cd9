package com.uc.searchbox.lifeservice.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.uc.searchbox.lifeservice.DrawableResources;

/**
 * The ok button looks clickable once the number and a 6-digit code are filled in.
 */
class CodeTextWatcher implements TextWatcher {
	final BindPhoneView bindPhoneView;

	CodeTextWatcher(BindPhoneView view) {
		bindPhoneView = view;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		bindPhoneView.okButton.setBackgroundResource(bindPhoneView.isCodeComplete()
				? DrawableResources.login_button_bg : DrawableResources.login_button_unclickable_bg);
	}
}
