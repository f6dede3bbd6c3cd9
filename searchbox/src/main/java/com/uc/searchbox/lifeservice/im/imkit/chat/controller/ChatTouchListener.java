/*
 * Posts a MessageViewEvent of type 12 on the main thread when a touch begins. It returns false so
 * the view still handles the touch normally.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import android.view.MotionEvent;
import android.view.View;

import com.uc.searchbox.event.EventHub;
import com.uc.searchbox.lifeservice.im.event.MessageViewEvent;

class ChatTouchListener implements View.OnTouchListener {
    final ChatFragment chatFragment;

    ChatTouchListener(ChatFragment fragment) {
        chatFragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            EventHub.postOnMainThread(new MessageViewEvent(12));
        }
        return false;
    }
}
