/*
 * Broadcast receiver for the two session actions registered by SessionInitThread: a clear-session
 * notice from another process wipes this process's in-memory session, and a session-valid notice
 * sent by this same process is reported as a statistics event. Process identity comes from
 * comparing the PROCESS_NAME extra with the current process name of the session manager's context.
 */
package com.taobao.login4android.session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.login4android.constants.LoginStatus;
import com.taobao.login4android.thread.LoginThreadHelper;
import com.taobao.statistic.TBS;

import java.util.Properties;

class SessionEventReceiver extends BroadcastReceiver {

    /**
     * Gives access to the session manager whose in-memory data is cleared.
     */
    final SessionInitThread initThread;

    SessionEventReceiver(SessionInitThread initThread) {
        this.initThread = initThread;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v("login.LoginSessionManager", "Process=" + LoginThreadHelper.getCurProcessName(context) + ", onReceive| action : " + intent.getAction());
        String tProcessName = LoginThreadHelper.getCurProcessName(this.initThread.sessionManager.mContext);
        if (null != intent && TextUtils.equals(intent.getAction(), "NOTIFY_CLEAR_SESSION")) {
            // 广播来自其他进程时，清空本进程内存中的session信息
            String sendProcess = intent.getStringExtra("PROCESS_NAME");
            // When the sender is this process, memory is left untouched, but the login flag below
            // is reset in both cases; TextUtils.equals treats two nulls as equal.
            if (!TextUtils.equals(tProcessName, sendProcess)) {
                this.initThread.sessionManager.clearMemoryData();
            }
            LoginStatus.resetLoginFlag();
        }
        // log 上报
        if (null != intent && TextUtils.equals(intent.getAction(), "NOTIFY_SESSION_VALID")) {
            String sendProcess = intent.getStringExtra("PROCESS_NAME");
            // Only the sending process reports, so one valid-session broadcast yields one event
            // rather than one per receiving process.
            if (TextUtils.equals(tProcessName, sendProcess)) {
                Properties properties = new Properties();
                // Properties is a Hashtable and rejects null values, so the name is added only
                // when known.
                if (tProcessName != null) {
                    properties.put("PROCESS_NAME", tProcessName);
                }
                TBS.Ext.commitEvent("NOTIFY_SESSION_VALID", properties);
            }
        }

    }
}
