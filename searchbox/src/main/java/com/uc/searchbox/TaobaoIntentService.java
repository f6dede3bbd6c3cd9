/*
 * Receives callbacks from the Agoo push base service and relays them as explicit broadcasts to
 * PushClientReceiver in this app's package. Each relayed intent carries a "command" extra that
 * names the event: registered, unregistered or message. Only user messages carry a payload,
 * because the registration JSON is only logged. Errors are only logged and are never forwarded.
 */
package com.uc.searchbox;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.taobao.agoo.TaobaoNotificationBaseIntentService;
import com.uc.searchbox.baselib.util2.Logger;
import com.uc.searchbox.push.PushClientReceiver;

public class TaobaoIntentService extends TaobaoNotificationBaseIntentService {
    @Override
    protected void onError(Context context, String message) {
        Logger.debug("PushClient", "onError: " + message);
    }

    @Override
    protected void onRegistered(Context context, String jsonStr) {
        Logger.debug("PushClient", "onRegistered()[current-thread-name:" + Thread.currentThread().getName() + "][" + jsonStr + "]");
        Intent intent = new Intent();
        intent.putExtra("command", "registered");
        // Setting the component makes the broadcast explicit, so it goes only to
        // PushClientReceiver in this package.
        intent.setComponent( new ComponentName(context.getPackageName(), PushClientReceiver.class.getName()) );
        context.sendBroadcast(intent);
    }

    @Override
    protected void onUnregistered(Context context, String jsonStr) {
        Logger.debug("PushClient", "onUnregistered()[current-thread-name:" + Thread.currentThread().getName() + "][" + jsonStr + "]");
        Intent intent = new Intent();
        intent.putExtra("command", "unregistered");
        intent.setComponent( new ComponentName(context.getPackageName(), PushClientReceiver.class.getName()) );
        context.sendBroadcast(intent);
    }

    @Override
    protected void onUserMessage(Context context, Intent intent) {
        // The push text arrives in the "body" extra.
        String message = intent.getStringExtra("body");
        Logger.debug("PushClient", "onMessage():[" + message + "]");
        // A null or empty body is logged but not forwarded, so the receiver only sees messages
        // with text.
        if(!TextUtils.isEmpty(message)) {
            Intent messageIntent = new Intent();
            messageIntent.putExtra("command", "message");
            messageIntent.putExtra("message", message);
            messageIntent.setComponent( new ComponentName(context.getPackageName(), PushClientReceiver.class.getName()) );
            context.sendBroadcast(messageIntent);
        }
    }

}
