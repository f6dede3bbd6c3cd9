/*
 * After every edit, recomputes whether button 1 of the fragment's nickname dialog may be pressed,
 * by comparing the trimmed input with the text of the fragment's nickname view.
 */
package com.uc.searchbox.lifeservice.im.imkit.manager;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Lets the nickname dialog confirm only a name that differs from the one shown.
 */
class NicknameTextWatcher implements TextWatcher {
    final ChatImManagerFragment fragment;

    NicknameTextWatcher(ChatImManagerFragment fragment) {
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
        // Edits made while no dialog is set change nothing.
        if (fragment.nicknameDialog != null) {
            // Only the input is trimmed. Input "Tom " against a shown "Tom" counts as equal and
            // disables the button, while a shown " Tom" never matches any input.
            fragment.nicknameDialog.setButtonEnabled(1, !s.toString().trim().equals(fragment.nicknameView.getText().toString()));
        }
    }
}
