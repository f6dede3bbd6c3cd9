package com.uc.searchbox.lifeservice.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.uc.searchbox.lifeservice.DrawableResources;

/**
 * The code button looks clickable once the number has 11 digits and no code is on its way.
 */
class PhoneTextWatcher implements TextWatcher {
	final BindPhoneView bindPhoneView;

	PhoneTextWatcher(BindPhoneView view) {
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
		if (!bindPhoneView.codeSending) {
			bindPhoneView.codeButton.setBackgroundResource(bindPhoneView.isPhoneComplete()
					? DrawableResources.login_button_bg : DrawableResources.login_button_unclickable_bg);
		}
	}
}
