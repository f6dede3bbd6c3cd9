/*
 * Clears local IM state whenever the signed-in account changes. The constructor registers an inner
 * receiver with the app-local broadcast manager for the login, kickout and logout actions. On any
 * of them the receiver resets the database, empties the message, conversation and user caches, and
 * resets the read-task state.
 */
package com.alibaba.wukong.im.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.im.context.IMContext;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.im.message.MessageReadTask;

public class AuthStatusReceiver {

    public AuthStatusReceiver(Context context) {
        // register
        IntentFilter filters = new IntentFilter();
        filters.addAction("com.alibaba.wukong.auth.LOGIN");
        filters.addAction("com.alibaba.wukong.auth.KICKOUT");
        filters.addAction("com.alibaba.wukong.auth.LOGOUT");
        LocalBroadcastManager.getInstance(context).registerReceiver(new AuthReceiver(), filters);
    }

    class AuthReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // All three actions lead to the same reset. Any other action that reaches this
            // receiver is ignored.
            if ("com.alibaba.wukong.auth.LOGIN".equals(action) || "com.alibaba.wukong.auth.LOGOUT".equals(action)
                    || "com.alibaba.wukong.auth.KICKOUT".equals(action)) {
                // reset on login / logout / kickout
                resetAndClean();
            }
        }

        private void resetAndClean() {
            TraceUtils.infoOnce("[TAG] Auth", "[Auth] auth change reset", "auth");
            IMContext.getInstance().resetDatabase();
            IMModule.getInstance().getMessageCache().clear();
            IMModule.getInstance().getConversationCache().clear();
            IMModule.getInstance().getUserCache().clear();
            // Read-tracking state is reset last, after the database and every cache, so nothing
            // from the previous account is left in these stores.
            MessageReadTask.getInstance().reset();
        }

    }
}
