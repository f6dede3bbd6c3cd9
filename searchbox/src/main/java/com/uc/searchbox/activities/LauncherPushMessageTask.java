/*
 * Runnable that saves a push message opened from the launcher into the local push message cache,
 * using the channel and message id carried in the launch bundle.
 */
package com.uc.searchbox.activities;

import android.os.Bundle;

import com.uc.searchbox.db.cache.PushMessageCache;
import com.uc.searchbox.db.model.PushMessage;

class LauncherPushMessageTask implements Runnable {
    final LauncherActivity activity;
    final Bundle bundle;

    LauncherPushMessageTask(LauncherActivity activity, Bundle bundle) {
        this.activity = activity;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        PushMessage message = new PushMessage();

        // The message is stored as type 2, already marked read and stamped with the current time.
        message.setType(2);
        message.setRead(1);
        message.setCreateTime(System.currentTimeMillis());
        message.setSmPushChannel(bundle.getInt("smPushChannel"));
        message.setMsgId(bundle.getString("msgId"));

        PushMessageCache.getInstance().saveMessage(message);
    }
}
