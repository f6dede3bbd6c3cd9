/*
 * Sends one batch of up to 5 pending push messages as a JSON array, run by the delayed post from
 * PushMessageCache.scheduleUpload. The cache's uploading flag is set before reading so that
 * overlapping runs skip. The flag is cleared here when nothing is pending; otherwise it stays set
 * once the batch is handed to PushReport with a CardDeleteCallback.
 */
package com.uc.searchbox.db.cache;

import com.uc.searchbox.baselib.task.GsonProvider;
import com.uc.searchbox.db.model.PushMessage;
import com.uc.searchbox.engine.userreport.PushReport;

import java.util.List;

class PushUploadTask implements Runnable {

    final PushMessageCache cache;

    PushUploadTask(PushMessageCache cache) {
        this.cache = cache;
    }

    @Override
    public void run() {
        if (!this.cache.uploading) {
            this.cache.uploading = true;
            List<PushMessage> messages = PushMessageCache.getInstance().getPendingMessages();
            if (messages != null && !messages.isEmpty()) {
                String json = GsonProvider.getGson().toJson(messages);
                new PushReport(json, new CardDeleteCallback(this, messages)).deliverResult(this);
            }
            else {
                this.cache.uploading = false;
            }
        }
    }
}
