/*
 * Runnable that cancels the notification with the given builder's id. NotificationHelper schedules
 * it when auto-cancel is requested.
 */
package com.uc.searchbox.commonui.util;

import android.content.Context;

final class NotificationCanceler implements Runnable {
    final Context context;
    final NotificationBuilder builder;

    NotificationCanceler(Context context, NotificationBuilder builder) {
        this.context = context;
        this.builder = builder;
    }

    @Override
    public void run() {
        NotificationHelper.cancelNotification(context, builder.notificationId);
    }
}
