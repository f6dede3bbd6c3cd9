/*
 * Hides the list snapshot and shows the refresh layout with the real list again, then posts
 * MessageViewEvent(5) on the main thread.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import android.view.View;
import com.nineoldandroids.view.ViewHelper;
import com.uc.searchbox.event.EventHub;
import com.uc.searchbox.lifeservice.im.event.MessageViewEvent;

class ChatSnapshotHideTask implements Runnable {
    final ChatFragment chatFragment;

    ChatSnapshotHideTask(ChatFragment fragment) {
        chatFragment = fragment;
    }

    /**
     * Undoes ChatListSnapshotTask: the snapshot becomes transparent and GONE, and the list is
     * VISIBLE again.
     */
    @Override
    public void run() {
        // Alpha is zeroed as well as set to GONE, so a later VISIBLE on its own shows nothing
        // until the alpha is set again.
        ViewHelper.setAlpha(chatFragment.listMockView, 0.0F);
        chatFragment.listMockView.setVisibility(View.GONE);
        chatFragment.refreshLayout.setVisibility(View.VISIBLE);
        EventHub.postOnMainThread(new MessageViewEvent(5));
    }
}
