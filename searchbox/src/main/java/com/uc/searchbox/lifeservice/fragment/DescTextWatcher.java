/*
 * Passes only afterTextChanged on to ServiceSubscribeFragment.updateSubmitState, so the submit
 * state is recomputed from the final text; beforeTextChanged and onTextChanged do nothing.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Every edit of the requirement rechecks whether the booking can be sent.
 */
class DescTextWatcher implements TextWatcher {
    final ServiceSubscribeFragment fragment;

    DescTextWatcher(ServiceSubscribeFragment fragment) {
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
        fragment.updateSubmitState();
    }
}
