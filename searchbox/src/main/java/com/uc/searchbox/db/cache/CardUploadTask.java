/*
 * Uploads one batch of pending card messages, run by the delayed post from
 * CardMessageCache.scheduleUpload.
 */
package com.uc.searchbox.db.cache;

import com.uc.searchbox.baselib.task.GsonProvider;
import com.uc.searchbox.db.model.CardMessage;
import com.uc.searchbox.engine.userreport.CardReport;

import java.util.List;

class CardUploadTask implements Runnable {

    final CardMessageCache cache;

    CardUploadTask(CardMessageCache cache) {
        this.cache = cache;
    }

    @Override
    public void run() {
        // The shared flag is set before reading so that overlapping runs skip. It is cleared here
        // only when nothing is pending; otherwise CardUploadCallback clears it.
        if (!this.cache.uploading) {
            this.cache.uploading = true;
            List<CardMessage> messages = CardMessageCache.getInstance().getPendingMessages();
            if (messages != null && !messages.isEmpty()) {
                // Up to 30 messages are sent as one JSON array built by Gson.
                String json = GsonProvider.getGson().toJson(messages);
                new CardReport(json, new CardUploadCallback(this, messages)).deliverResult(this);
            }
            else {
                this.cache.uploading = false;
            }
        }
    }
}
