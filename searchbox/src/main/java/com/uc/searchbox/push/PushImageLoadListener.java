/*
 * An image loader callback that posts the push notification once the event's image load ends. When
 * loading completes the notification carries the bitmap; when it fails, a plain notification with
 * the same text, intent and id is shown instead. Start and cancel do nothing, so a cancelled load
 * shows no notification.
 */
package com.uc.searchbox.push;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.commonui.util.NotificationHelper;
import com.uc.searchbox.event.PushEvent;

/**
 * 推送消息图片下载监听器
 *
 */
final class PushImageLoadListener implements ImageLoadingListener {
    final PushEvent event;
    
    final PendingIntent intent;
    
    /**
     * Chosen by PushNotifier; both paths use it, so the notification replaces any earlier one with
     * the same id.
     */
    final int notificationId;
    
    PushImageLoadListener(PushEvent event, PendingIntent intent, int notificationId) {
        this.event = event;
        this.intent = intent;
        this.notificationId = notificationId;
    }
    
    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        NotificationHelper.showNotification(AppState.getAppContext(), 0, event.ticker, event.title, event.text, intent, notificationId);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        NotificationHelper.showNotificationWithBitmap(AppState.getAppContext(), 0, event.ticker, event.title, event.text, intent, notificationId, loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
