/*
 * Keeps the reply dialog's post button enabled state in step with its text, rechecked after every
 * edit; the two earlier callbacks do nothing.
 */
package com.uc.searchbox.lifeservice.service;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * A reply can be posted only while it holds more than blanks.
 */
class ContentTextWatcher implements TextWatcher {
    final ReplyCommentDialog dialog;

    ContentTextWatcher(ReplyCommentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // TextUtils.isEmpty treats both null and a zero-length result as empty, so either one
        // disables the button.
        dialog.postButton.setEnabled(!TextUtils.isEmpty(dialog.getContent()));
    }
}
