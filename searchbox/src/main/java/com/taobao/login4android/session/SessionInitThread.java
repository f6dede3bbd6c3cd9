/*
 * Background thread that sets up session tracking for a process: it registers the shared
 * SessionEventReceiver for the clear and valid session actions, loads session data into memory,
 * and, if the session checks out, broadcasts NOTIFY_SESSION_VALID tagged with this process's name
 * so the receiver can report it.
 */
package com.taobao.login4android.session;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.taobao.login4android.log.LoginTLogAdapter;
import com.taobao.login4android.thread.LoginThreadHelper;

class SessionInitThread extends Thread {

    final SessionManager sessionManager;

    SessionInitThread(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    @Override
    public void run() {
        // Kept in a static field of SessionManager, so it is shared across instances.
        SessionManager.receiver = new SessionEventReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("NOTIFY_CLEAR_SESSION");
        filter.addAction("NOTIFY_SESSION_VALID");

        // Android 13 added the export flag; RECEIVER_NOT_EXPORTED limits the receiver to
        // broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            sessionManager.mContext.registerReceiver(SessionManager.receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            sessionManager.mContext.registerReceiver(SessionManager.receiver, filter);
        }

        // Registration comes first, so a clear notice sent while data loads is still received.
        sessionManager.initMemoryData();
        if (sessionManager.checkSessionValid()) {
            Intent intent = new Intent("NOTIFY_SESSION_VALID");
            intent.putExtra("PROCESS_NAME", LoginThreadHelper.getCurProcessName(sessionManager.mContext));
            // setPackage restricts delivery to this app, matching the not-exported registration.
            intent.setPackage(sessionManager.mContext.getPackageName());
            sessionManager.mContext.sendBroadcast(intent);
            LoginTLogAdapter.i("login.LoginSessionManager", "sendBroadcast: NOTIFY_SESSION_VALID");
        }
    }
}
