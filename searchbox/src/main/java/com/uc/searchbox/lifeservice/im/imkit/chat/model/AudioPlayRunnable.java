package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.content.Context;

import com.uc.searchbox.event.EventHub;
import com.uc.searchbox.lifeservice.im.event.LoadEvent;

/**
 * Posted when a voice clip starts: LoadEvent 8 makes the chat page redraw its rows, so only the
 * playing clip shows the playing icon.
 */
class AudioPlayRunnable implements Runnable {
    final ChatMessage message;
    final Context context;

    AudioPlayRunnable(ChatMessage message, Context context) {
        this.message = message;
        this.context = context;
    }

    @Override
    public void run() {
        EventHub.post(new LoadEvent(8));
    }
}
