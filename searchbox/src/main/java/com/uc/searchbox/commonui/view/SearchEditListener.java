package com.uc.searchbox.commonui.view;

/**
 * Taps on a ClearableEditText: its clear button, its empty-state (voice) button, the text itself.
 */
public interface SearchEditListener {
    default void onClearClick() {
    }

    default void onVoiceClick() {
    }

    default void onEditClick() {
    }
}
