/*
 * Callback for a push upload task: on success it passes the held card list to
 * PushMessageCache.saveMessages, and on success or error it clears the uploading flag on the host
 * task's cache.
 */
package com.uc.searchbox.db.cache;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;

import java.util.List;

class CardDeleteCallback extends JsonTaskCallback<Object> {

    final List cards;
    final PushUploadTask host;

    CardDeleteCallback(PushUploadTask pushUploadTask, List list) {
        this.host = pushUploadTask;
        this.cards = list;
    }

    @Override
    public void onSuccess(Object obj) {
        PushMessageCache.getInstance().saveMessages(this.cards);
        this.host.cache.uploading = false;
    }

    @Override
    public void onError(TaskError taskError) {
        this.host.cache.uploading = false;
    }

}
