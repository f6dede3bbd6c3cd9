/*
 * Turns each layout resize callback into a MessageViewEvent of type 1 that carries both the new
 * and the old width and height, and posts it on the default EventBus for any subscriber.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import de.greenrobot.event.EventBus;

import com.uc.searchbox.lifeservice.im.event.MessageViewEvent;
import com.uc.searchbox.lifeservice.im.imkit.widget.LayoutResizeListener;

/**
 * Posts chat layout size changes on the default EventBus.
 */
class ChatSizeChangeListener implements LayoutResizeListener {
    final ChatFragment fragment;
    ChatSizeChangeListener(ChatFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onSizeChanged(int newW, int newH, int oldW, int oldH) {
        MessageViewEvent event = new MessageViewEvent(1);
        event.setWidth(newW);
        event.setHeight(newH);
        event.setOldWidth(oldW);
        event.setOldHeight(oldH);
        // The event is posted on every call, even when the new and old sizes are equal, because
        // nothing here filters the change.
        EventBus.getDefault().post(event);
    }
}
