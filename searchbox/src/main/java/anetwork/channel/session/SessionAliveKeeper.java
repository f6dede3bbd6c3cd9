/*
 * Keeps one KeepAliveTask per domain key. SSL sessions are keyed as the domain plus "-ssl", so
 * plain and SSL sessions to one host can coexist. startKeepAlive restarts the existing task when
 * the session is the same live one, and otherwise replaces it with a new task. stopKeepAlive
 * cancels and removes the task bound to a given session. One lock guards the plain HashMap, which
 * both callers and HeartbeatRunnable touch.
 */
package anetwork.channel.session;

import anetwork.channel.util.HostUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import mtopsdk.common.util.TBSdkLog;

import org.android.spdy.SpdySession;

public class SessionAliveKeeper {

    private static Map<String, KeepAliveTask> keepAliveTasks = new HashMap<String, KeepAliveTask>();
    private static Lock lock = new ReentrantLock();

    private static boolean shouldKeepAlive(String domain, boolean isSsl){
        // Eligible when HostUtils accepts the domain, or when the domain is in SessionUtil.hosts
        // and the session is not SSL.
        return HostUtils.isKeepAliveHost(domain) || (SessionUtil.hosts.contains(domain) && !isSsl);
    }

    public static void startKeepAlive(String domain, boolean isSsl,
                                      SpdySession session) {
        // A null session or domain is ignored without touching the map.
        if (session == null || domain == null)
            return;

        if (shouldKeepAlive(domain, isSsl)) {
            try {
                lock.lock();

                //distinguish the ssl spdy session from http spdy session
                String inDomain = domain;
                if (isSsl)
                    inDomain += "-ssl";

                if (keepAliveTasks.containsKey(inDomain)) {
                    KeepAliveTask oldTask = keepAliveTasks.get(inDomain);
                    // Sessions are compared by identity. A different or cancelled old task is
                    // dropped, while the same live session only has its next ping pushed back a
                    // full interval.
                    if (session != oldTask.getSession() || oldTask.isCancelled()) {
                        oldTask.cancel();
                        keepAliveTasks.remove(inDomain);
                    } else {
                        keepAliveTasks.get(inDomain).restart();
                        return;
                    }
                }
                // An interval of 0 or less creates no task, so a replaced entry simply disappears
                // from the map.
                int interval = SessionUtil.getHeartbeatInterval();
                if (interval > 0) {
                    keepAliveTasks.put(inDomain, new KeepAliveTask(session, interval, inDomain));
                    if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                        TBSdkLog.d("ANet.SessionAliveKeeper", "create session task. host=" + inDomain + " session=" + session + " keepAliveInterval=" + interval / 1000);
                    }
                }
            } finally {
                lock.unlock();
            }
        }
    }

    public static void stopKeepAlive(SpdySession session) {
        try {
            lock.lock();
            String host = null;
            // Matches by identity and stops at the first hit. The removal happens after the loop
            // because removing from a HashMap during iteration would throw
            // ConcurrentModificationException.
            for (Map.Entry<String, KeepAliveTask> entry : keepAliveTasks.entrySet()) {
                if (entry.getValue().session == session) {
                    host = entry.getKey();
                    entry.getValue().cancel();
                    if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)){
                        TBSdkLog.d("ANet.SessionAliveKeeper", "cancel session task. host=" + host + ";session=" + session);
                    }
                    break;
                }
            }
            // if the host is not null, we will remove
            if (host != null) {
                keepAliveTasks.remove(host);
            }
        } finally {
            lock.unlock();
        }
    }
}
