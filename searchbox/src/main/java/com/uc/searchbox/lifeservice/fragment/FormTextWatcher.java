package com.uc.searchbox.lifeservice.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Every edit of the title, price or description rechecks whether the service can be posted.
 */
class FormTextWatcher implements TextWatcher {
	final PostServiceFragment fragment;

	FormTextWatcher(PostServiceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		fragment.updatePostButton();
	}
}
