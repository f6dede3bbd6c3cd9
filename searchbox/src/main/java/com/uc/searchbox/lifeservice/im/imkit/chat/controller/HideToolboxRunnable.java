/*
 * Hides the tools container, reached through the EmojiToggleListener that posts it 100 ms after
 * switching back to the keyboard.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import android.view.View;

class HideToolboxRunnable implements Runnable {
    final EmojiToggleListener listener;
    HideToolboxRunnable(EmojiToggleListener listener) {
        this.listener = listener;
    }
    @Override
    public void run() {
        listener.transmitter.toolsPageContainer.setVisibility(View.GONE);
    }
}
