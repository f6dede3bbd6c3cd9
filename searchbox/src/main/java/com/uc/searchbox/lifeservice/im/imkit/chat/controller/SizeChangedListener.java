/*
 * Turns a layout resize into a MessageViewEvent of type 1 that carries the new and old width and
 * height. The event is posted on the default greenrobot EventBus, not through EventHub as the chat
 * listeners do.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import de.greenrobot.event.EventBus;

import com.uc.searchbox.lifeservice.im.event.MessageViewEvent;
import com.uc.searchbox.lifeservice.im.imkit.widget.LayoutResizeListener;

class SizeChangedListener implements LayoutResizeListener {
    final SystemChatFragment systemChatFragment;

    SizeChangedListener(SystemChatFragment fragment) {
        systemChatFragment = fragment;
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        MessageViewEvent event = new MessageViewEvent(1);
        event.setWidth(width);
        event.setHeight(height);
        event.setOldWidth(oldWidth);
        event.setOldHeight(oldHeight);
        EventBus.getDefault().post(event);
    }
}
