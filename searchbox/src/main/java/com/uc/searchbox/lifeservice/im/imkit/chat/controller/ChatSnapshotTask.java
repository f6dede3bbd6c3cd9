/*
 * Freezes the input area as an image. It renders transmitterLayout into its drawing cache, puts a
 * bitmap of it into inputMockIcon, then hides the layout and shows the icon in its place.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import android.graphics.Bitmap;
import android.view.View;

class ChatSnapshotTask implements Runnable {
    final ChatMessageTransmitter transmitter;
    ChatSnapshotTask(ChatMessageTransmitter transmitter) {
        this.transmitter = transmitter;
    }

    @Override
    public void run() {
        transmitter.transmitterLayout.setDrawingCacheEnabled(true);
        try {
            Bitmap cache = transmitter.transmitterLayout.getDrawingCache();
            // The bitmap is built from the cache so the icon does not hold the cache bitmap that
            // the finally block destroys; with no cache, nothing is swapped.
            Bitmap snapshot = cache != null ? Bitmap.createBitmap(cache) : null;
            if (snapshot != null) {
                transmitter.inputMockIcon.setImageBitmap(snapshot);
                transmitter.transmitterLayout.setVisibility(View.GONE);
                transmitter.inputMockIcon.setVisibility(View.VISIBLE);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            transmitter.transmitterLayout.setDrawingCacheEnabled(false);
            transmitter.transmitterLayout.destroyDrawingCache();
        }
    }
}
