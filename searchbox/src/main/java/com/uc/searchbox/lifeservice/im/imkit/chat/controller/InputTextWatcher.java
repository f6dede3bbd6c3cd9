/*
 * Keeps the chat input bar in step with the typed text. Each change refreshes the send button,
 * switches between text and voice input, and picks a single-line or wrapping bar height.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import android.text.Editable;
import android.text.TextWatcher;

class InputTextWatcher implements TextWatcher {
    final ChatMessageTransmitter transmitter;
    InputTextWatcher(ChatMessageTransmitter transmitter) {
        this.transmitter = transmitter;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        transmitter.updateSendButton();
        // With text present and inputState already 1, neither branch runs, so the input mode is
        // left as it is.
        if ((transmitter.inputState != 1) && transmitter.hasInputText()) {
            transmitter.showTextInput();
        } else if (!transmitter.hasInputText()) {
            transmitter.showVoiceInput();
        }
        if (transmitter.messageEditText.getLineCount() > 1) {
            transmitter.setInputBarWrapHeight();
        } else {
            transmitter.setInputBarHeight();
        }
    }
    @Override
    public void afterTextChanged(Editable s) {
        // do nothing
    }
}
