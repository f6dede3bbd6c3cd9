/*
 * Collects the fields of a notification, and buildNotification turns them into a Notification with
 * a custom two-line RemoteViews layout. The layout, view ids and drawables are found by name at
 * run time with getIdentifier in the app's own package. Those resources must exist under those
 * names, since a missing name resolves to 0. A large icon, if set, replaces the logo. A title or
 * message color of -1 keeps the layout's own color. Sound, vibration, flags and priority are
 * copied onto the notification as it is built.
 */
package com.uc.searchbox.commonui.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

public class NotificationBuilder {
    public int type;
    public CharSequence tickerText;
    public CharSequence title;
    public CharSequence message;

    public int logoResId;
    public Bitmap largeIcon;
    public int titleColor = -1;
    public int messageColor = -1;

    public PendingIntent contentIntent;

    public boolean unusedFlag = false;
    /**
     * Defaults to auto-cancel, so tapping the notification dismisses it.
     */
    public int flags = (Notification.FLAG_AUTO_CANCEL);

    public Uri sound;
    public boolean vibrate = false;
    public int notificationId;

    public NotificationBuilder(Context context, int type, CharSequence ticker, CharSequence title,
            CharSequence message, PendingIntent contentIntent, int notificationId) {
        this.type = type;
        this.tickerText = ticker;
        this.title = title;
        this.message = message;
        this.contentIntent = contentIntent;
        this.notificationId = notificationId;
        // Resolves the drawable named "notification_logo"; 0 if the app has none.
        this.logoResId = context.getResources().getIdentifier("notification_logo", "drawable",
            context.getPackageName());
    }

    public void setSound(Uri sound) {
        this.sound = sound;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public void setBitmap(Bitmap bitmap) {
        this.largeIcon = bitmap;
    }

    public Notification buildNotification(Context context) {
        String packageName = context.getPackageName();
        RemoteViews remoteViews = null;

        remoteViews = new RemoteViews(packageName, context.getResources().getIdentifier("notification_two_line_text",
                "layout", packageName));

        if (largeIcon == null) {
            remoteViews.setImageViewResource(
                    context.getResources().getIdentifier("icon", "id", packageName),
                    logoResId);
        } else {
            remoteViews.setImageViewBitmap(context.getResources().getIdentifier("icon", "id", packageName),
                    largeIcon);
        }

        final int titleId = context.getResources().getIdentifier("title", "id", packageName);
        remoteViews.setTextViewText(titleId, title);
        if (titleColor != -1) {
            remoteViews.setTextColor(titleId, titleColor);
        }

        final int messageId = context.getResources().getIdentifier("message", "id", packageName);
        remoteViews.setTextViewText(messageId, message);
        if (messageColor != -1) {
            remoteViews.setTextColor(messageId, messageColor);
        }

        Notification notification = new Notification();
        notification.flags = flags;
        notification.icon = context.getResources().getIdentifier("ic_statusbar", "drawable", packageName);
        notification.tickerText = tickerText;
        notification.contentView = remoteViews;
        notification.contentIntent = contentIntent;

        // Only the default vibration can be switched on here; default sound and lights are never
        // requested, and an explicit sound comes from the sound field.
        notification.defaults = (vibrate) ? Notification.DEFAULT_VIBRATE : 0;
        notification.sound = sound;
        // A null pattern leaves the vibration, if any, to the system default.
        notification.vibrate = null;

        // The priority field exists only from Jelly Bean on, so older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification.priority = Notification.PRIORITY_MAX;
        }

        return notification;
    }
}
