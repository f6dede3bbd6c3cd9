/*
 * Builds notifications with NotificationBuilder and posts them through NotificationManager under
 * the builder's id. Posting again with the same id replaces the earlier notification. The show
 * variants differ only in what they set on the builder: nothing extra, a sound with vibration, or
 * a large bitmap. All of them go through postNotification with autoCancel false, so none schedules
 * a delayed cancel. The ringer-mode variant posts directly and takes its defaults from the current
 * ringer mode instead of the builder.
 */
package com.uc.searchbox.commonui.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;

import com.uc.searchbox.baselib.util2.AsyncHandlerUtils;

/**
 * 通知帮助类
 *
 */
public class NotificationHelper {

    /**
     * Removes the notification posted under this id.
     */
    public static void cancelNotification(Context context, int notificationId) {
        ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE))
            .cancel(notificationId);
    }

    public static void showNotification(Context context, int notificationType, CharSequence ticker,
            CharSequence title, CharSequence message, PendingIntent pendingIntent,
            int notificationId) {
        NotificationBuilder builder = new NotificationBuilder(context, notificationType, ticker, title,
            message, pendingIntent, notificationId);
        showBuiltNotification(context, builder);
    }

    public static void showNotificationWithSound(Context context, int notificationType,
            CharSequence ticker, CharSequence title, CharSequence message,
            PendingIntent pendingIntent, int notificationId, Uri notificationSound) {
        NotificationBuilder builder = new NotificationBuilder(context, notificationType, ticker, title,
            message, pendingIntent, notificationId);
        builder.setSound(notificationSound);
        // A notification with sound also gets default vibration.
        builder.setVibrate(true);

        showBuiltNotification(context, builder);
    }

    public static void showNotificationWithBitmap(Context context, int notificationType, CharSequence ticker,
                                                  CharSequence title, CharSequence message, PendingIntent pendingIntent,
                                                  int notificationId, Bitmap bitmap) {
        NotificationBuilder builder = new NotificationBuilder(context, notificationType, ticker, title,
                message, pendingIntent, notificationId);
        // A null bitmap leaves the large icon unset, so the logo is shown.
        if (bitmap != null)
            builder.setBitmap(bitmap);

        showBuiltNotification(context, builder);
    }

    public static void showBuiltNotification(Context context, NotificationBuilder builder) {
        postNotification(context, builder, false, 0);
    }

    /**
     * When autoCancel is set, a NotificationCanceler is posted through AsyncHandlerUtils to remove
     * the notification after delayMillis.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static void postNotification(Context context, NotificationBuilder builder,
            boolean autoCancel, long delayMillis) {
        Notification notification = builder.buildNotification(context);
        NotificationManager manager = (NotificationManager)context
            .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(builder.notificationId, notification);
        if (autoCancel) {
            AsyncHandlerUtils.postDelayed(new NotificationCanceler(context, builder), delayMillis);
        }
    }

    public static void showNotificationWithRingerMode(Context context, CharSequence ticker,
            CharSequence title, CharSequence message, PendingIntent pendingIntent, int notificationId) {
        // Uses type 0 and leaves sound and vibration unset on the builder.
        NotificationBuilder builder = new NotificationBuilder(context, 0, ticker, title, message,
            pendingIntent, notificationId);

        Notification notification = builder.buildNotification(context);
        // Replaces the defaults buildNotification set with ones picked from the ringer mode.
        notification.defaults = getRingerDefaults(context);

        NotificationManager manager = (NotificationManager)context
            .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(builder.notificationId, notification);
    }

    /**
     * Vibrate mode maps to default vibration only, normal mode to default sound only, and silent
     * or any other mode to no defaults.
     */
    private static int getRingerDefaults(Context context) {
        AudioManager audio = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        int mode = audio.getRingerMode();
        int defaults;
        if (mode == AudioManager.RINGER_MODE_VIBRATE) {
            defaults = Notification.DEFAULT_VIBRATE;
        } else if (mode == AudioManager.RINGER_MODE_NORMAL) {
            defaults = Notification.DEFAULT_SOUND;
        } else {
            defaults = 0;
        }
        return defaults;
    }

}
