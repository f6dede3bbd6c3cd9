/*
 * Keeps at most one ACTION_USER_PRESENT receiver registered on the application context.
 * Registering while one is held does nothing, and unregistering lets a new one be registered.
 * PushEventManager registers it with the first pending event, and UserPresentReceiver unregisters
 * it after unlock.
 */
package com.uc.searchbox.push;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import com.uc.searchbox.baselib.util2.AppState;

/**
 * 解锁广播接收器的注册类
 */
public class PushReceiverRegistry {

    private static BroadcastReceiver receiver;

    public static void registerReceiver() {
        if (receiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_USER_PRESENT);
            receiver = new UserPresentReceiver();
            AppState.getAppContext().registerReceiver(receiver, intentFilter);
        }
    }
    
    public static void unregisterReceiver() {
        if (receiver != null) {
            AppState.getAppContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
