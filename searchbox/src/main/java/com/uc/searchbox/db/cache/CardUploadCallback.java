/*
 * Receives the result of a card message upload. On success it deletes the uploaded batch from
 * storage, and in both cases it clears the cache's uploading flag so the next scheduled upload can
 * run. A failed batch stays stored and is read again by a later upload.
 */
package com.uc.searchbox.db.cache;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;

import java.util.List;

class CardUploadCallback extends JsonTaskCallback<Object> {

    final CardUploadTask task;
    final List messages;

    CardUploadCallback(CardUploadTask task, List messages) {
        super();
        this.task = task;
        this.messages = messages;
    }

    @Override
    public void onError(TaskError error) {
        this.task.cache.uploading = false;
    }

    @Override
    public void onSuccess(Object result) {
        CardMessageCache.getInstance().saveMessages(this.messages);
        this.task.cache.uploading = false;
    }
}
