/*
 * Stand-in for the push SDK's callback service (com.taobao.agoo), which no registry serves. The
 * SDK starts the app's subclass with an intent whose "command" extra tells what happened:
 * "registration" (extra "registration_id"), "unregistered", "message" (the message itself in
 * extra "body") or "error" (extra "error").
 */
package com.taobao.agoo;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class TaobaoNotificationBaseIntentService extends IntentService {

    public TaobaoNotificationBaseIntentService() {
        super("TaobaoNotificationBaseIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String command = intent.getStringExtra("command");
        if ("registration".equals(command)) {
            onRegistered(this, intent.getStringExtra("registration_id"));
        } else if ("unregistered".equals(command)) {
            onUnregistered(this, intent.getStringExtra("registration_id"));
        } else if ("message".equals(command)) {
            onUserMessage(this, intent);
        } else if ("error".equals(command)) {
            onError(this, intent.getStringExtra("error"));
        }
    }

    protected abstract void onError(Context context, String message);

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    protected abstract void onUserMessage(Context context, Intent intent);
}
