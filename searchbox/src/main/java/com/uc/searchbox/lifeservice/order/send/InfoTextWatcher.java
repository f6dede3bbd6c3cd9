package com.uc.searchbox.lifeservice.order.send;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Every edit of the service text or the price rechecks whether the text order can be confirmed.
 */
class InfoTextWatcher implements TextWatcher {
    final SendOrderController controller;

    InfoTextWatcher(SendOrderController controller) {
        this.controller = controller;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        controller.updateConfirmEnabled(1);
    }
}
