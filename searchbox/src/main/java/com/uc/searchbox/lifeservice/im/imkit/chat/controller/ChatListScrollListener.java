/*
 * Watches the message list's scroll state and posts MessageViewEvent(12) on the main thread when
 * the user starts a touch scroll; scroll positions themselves are ignored.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import android.widget.AbsListView;

import com.uc.searchbox.event.EventHub;
import com.uc.searchbox.lifeservice.im.event.MessageViewEvent;

class ChatListScrollListener implements AbsListView.OnScrollListener {
    final ChatFragment chatFragment;

    ChatListScrollListener(ChatFragment fragment) {
        chatFragment = fragment;
    }

    /**
     * Left empty because only state changes matter, so per-frame position updates do nothing.
     */
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * State 1 is SCROLL_STATE_TOUCH_SCROLL. It posts the same MessageViewEvent(12) as a touch
     * down.
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (scrollState == 1) {
            EventHub.postOnMainThread(new MessageViewEvent(12));
        }
    }
}
