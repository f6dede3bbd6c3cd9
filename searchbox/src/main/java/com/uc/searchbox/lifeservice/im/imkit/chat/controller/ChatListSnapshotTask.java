/*
 * Captures the chat list's drawing cache as a bitmap. If that succeeds, it shows the bitmap in the
 * mock image view at 0.3 alpha in place of the refresh layout and posts a MessageViewEvent of type
 * 4 on the main thread. In every case the finally block turns the drawing cache off and destroys
 * it.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import android.graphics.Bitmap;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;
import com.uc.searchbox.event.EventHub;
import com.uc.searchbox.lifeservice.im.event.MessageViewEvent;

class ChatListSnapshotTask implements Runnable {
    final ChatFragment chatFragment;

    ChatListSnapshotTask(ChatFragment fragment) {
        chatFragment = fragment;
    }

    @Override
    public void run() {
        chatFragment.mListView.setDrawingCacheEnabled(true);
        try {
            Bitmap cache = chatFragment.mListView.getDrawingCache();
            // If the cache is null, pendingBitmap stays null, none of the views change and no
            // event is posted.
            chatFragment.pendingBitmap = cache != null ? Bitmap.createBitmap(cache) : null;
            if (chatFragment.pendingBitmap != null) {
                chatFragment.listMockView.setImageBitmap(chatFragment.pendingBitmap);
                ViewHelper.setAlpha(chatFragment.listMockView, 0.3F);
                chatFragment.refreshLayout.setVisibility(View.GONE);
                chatFragment.listMockView.setVisibility(View.VISIBLE);
                EventHub.postOnMainThread(new MessageViewEvent(4));
                return;
            }
        } catch (OutOfMemoryError outofmemoryerror) {
            outofmemoryerror.printStackTrace();
            return;
        } finally {
            chatFragment.mListView.setDrawingCacheEnabled(false);
            chatFragment.mListView.destroyDrawingCache();
        }
    }
}
