/*
 * Runs on unlock after pending push events were queued. With the app in the background, it shows
 * each pending event as a notification and clears the queue. With the app in the foreground, it
 * posts a StateEvent with code 203 and leaves the queue as it is. In both cases it has the
 * registry unregister the held receiver.
 */
package com.uc.searchbox.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.uc.searchbox.baselib.util2.SystemUtils;
import com.uc.searchbox.event.EventHub;
import com.uc.searchbox.event.PushEvent;
import com.uc.searchbox.event.StateEvent;

import java.util.List;

/**
 * 接收Intent.ACTION_USER_PRESENT，并弹出本地通知<br/>
 */
final class UserPresentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {    
        if (!SystemUtils.isAppInForeground(context)) {
            // 应用在后台时，展示缓存的消息
            List<PushEvent> list = PushEventManager.getInstance().getPendingEvents();
            if (list != null && list.size() > 0) {
                for (PushEvent event : list) {
                    PushNotifier.showStoredEvent(event);
                }
            }
            // Clearing sets the list to null, so the next held event registers a new receiver.
            PushEventManager.getInstance().clearPendingEvents();
        } else {
            EventHub.postOnMainThread(new StateEvent(203));
        }
        // 注销自己
        PushReceiverRegistry.unregisterReceiver();
    }
}
