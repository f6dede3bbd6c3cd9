/*
 * Passes only the finished-edit callback on to SendCommentFragment.updateSendButton, so the button
 * follows the final text; the other two TextWatcher hooks do nothing.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Every edit of the comment rechecks whether it can be sent.
 */
class CommentTextWatcher implements TextWatcher {
    final SendCommentFragment fragment;

    CommentTextWatcher(SendCommentFragment fragment) {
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
        fragment.updateSendButton();
    }
}
