/*
 * Routes push framework broadcasts to PushNotifier by their "command" extra: registered,
 * unregistered, or message, whose JSON body is in the "message" extra. Any other or missing
 * command is ignored.
 */
package com.uc.searchbox.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 百川Push框架消息
 */
public class PushClientReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String command = intent.getStringExtra("command");
        if ("registered".equals(command)) {
            PushNotifier.onRegistered(context);
        } else if ("unregistered".equals(command)) {
            PushNotifier.onUnregistered(context);
        } else if ("message".equals(command)) {
            String messageBody = intent.getStringExtra("message");
            PushNotifier.handleMessage(context, messageBody);
        }
    }
}
