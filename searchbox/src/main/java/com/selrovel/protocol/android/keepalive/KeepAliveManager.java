/*
 * Keeps a connection alive with alarms and pings. ping sends a "/!" heartbeat request, PingReply
 * classifies the answer, and scheduleNextHeartBeat sets a one-shot HEART_BEAT alarm.
 * HeartbeatAlarmReceiver handles that alarm by pinging again or by reconnecting.
 * ConnectionListener schedules reconnects on failure using ReconnectInterval delays. In mode 1 the
 * interval comes from a shared AdaptiveHeartbeat, otherwise it is 300000 ms. A caller-supplied
 * PendingIntent, given to start, gets a matching repeating alarm.
 */
package com.selrovel.protocol.android.keepalive;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.SystemClock;

import com.selrovel.protocol.Config;
import com.selrovel.protocol.ConnectionManager;
import com.selrovel.protocol.ConnectionState;
import com.selrovel.protocol.attribute.Attributes;
import com.selrovel.protocol.core.MessageID;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.log.LogManager;
import com.selrovel.protocol.log.Logger;
import com.selrovel.protocol.util.DeviceUtils;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public class KeepAliveManager {

    /**
     * Ping outcomes passed to scheduleNextHeartBeat.
     */
    final int FAIL_INTERVAL = -1;
    final int BROKEN_INTERVAL = -2;
    final int SUCCESS_INTERVAL = 1;

    private HeartbeatListener listener;
    private final String heartBeatAction = "HEART_BEAT";
    ConnectionManager connection;
    /**
     * Consecutive ping timeouts, read and reset by PingReply.
     */
    AtomicInteger failCount = new AtomicInteger();
    /**
     * elapsedRealtime of the last ping actually sent, used for the one-minute throttle.
     */
    private long lastPingTime;
    private Context context;
    private AlarmManager alarmManager;
    private PendingIntent alarmIntent;
    private ReconnectInterval reconnectInterval;
    private int mode = Config.heartbeatMode;
    /**
     * Static, so one adaptive state is shared by all instances; created lazily in adaptive mode.
     */
    private static AdaptiveHeartbeat adaptive;
    private PendingIntent heartbeatIntent;
    private BroadcastReceiver heartbeatReceiver;
    Logger logger = LogManager.getFileLogger();

    BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            connection.onNetworkChanged(DeviceUtils.getNetworkStatus(context));
        }
    };

    public KeepAliveManager(ConnectionManager connection,
                            Context context) {
        this.connection = connection;
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        this.context = context.getApplicationContext();
        Intent intent = new Intent(heartBeatAction);
        // The one-shot alarm broadcasts HEART_BEAT, the action HeartbeatAlarmReceiver is
        // registered for.
        this.alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        connection.addNetworkListener(new ConnectionListener(this));
    }

    public void start(int mode, PendingIntent intent) {
        this.mode = mode;
        this.heartbeatIntent = intent;
        // A disconnected connection is started rather than pinged, since a ping needs a live link.
        if (connection.getConnectionState() == ConnectionState.DISCONNECTED) {
            logger.info("[build_connect] start keepalive & start connect");
            connection.startConnections();
        } else {
            logger.info("[heartbeat] start keepalive & start ping");
            ping(true);
        }
        try {
            context.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Exception e) {
            logger.error("[heartbeat] init network change receiver error", e);
        }
    }

    public void setListener(HeartbeatListener listener) {
        this.listener = listener;
    }

    /**
     * Cancels both alarms and unregisters the heartbeat receiver. Nulling it lets scheduleAlarm
     * register it again later. The network receiver is unregistered too.
     */
    public void stop() {
        try {
            context.unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            logger.error("[heartbeat] unregister network change receiver error", e);
        }
        if (heartbeatReceiver != null)
            context.unregisterReceiver(heartbeatReceiver);
        heartbeatReceiver = null;
        alarmManager.cancel(alarmIntent);
        if (heartbeatIntent != null)
            alarmManager.cancel(heartbeatIntent);
        logger.info("[heartbeat] stop keepalive");
    }

    /**
     * Sends a heartbeat when forced or when at least 60 s have passed since the last one.
     * Otherwise it sends nothing and schedules the next heartbeat as a failure. In adaptive mode
     * that skip counts toward onPingFailure, e.g. an alarm 40 s after the last ping.
     */
    void ping(boolean activeSend) {
        try {
            MessageID messageID = new MessageID("0", 0);
            if (listener != null) {
                listener.onPingStart();
            }
            long curTime = SystemClock.elapsedRealtime();
            if (curTime - lastPingTime >= 60 * 1000L
                    || activeSend) {
                logger.info("[heartbeat] Ping");
                Request request = Request.request("/!", messageID, (int) Config.pingTimeout);
                request.attr(Attributes.HEART_BEAT).set(true);
                request.setReply(new PingReply(this));
                connection.sendMessage(request);
                // Updated only after a request was handed to the connection.
                lastPingTime = curTime;
            } else {
                logger.info("[heartbeat] Ping master last heartbeat less than 1 minutes");
                scheduleNextHeartBeat(FAIL_INTERVAL);
            }
        } catch (Exception e) {
            logger.error("[heartbeat] Ping error", e);
        }
    }

    /**
     * The one-shot alarm always fires after the full ReconnectInterval delay, because triggerAt is
     * computed before randomizing. fastReconnect only changes the repeating period, to a value
     * from 0 up to interval minus one.
     */
    final void scheduleNextConnect(boolean fastReconnect) {
        try {
            if (reconnectInterval == null)
                reconnectInterval = new ReconnectInterval(context);
            int interval = reconnectInterval.nextInterval();
            logger.info("[build_connect] schedNextConnect interval is :" + interval);
            long triggerAt = System.currentTimeMillis() + interval;
            if (fastReconnect) {
                interval = new Random().nextInt(interval);
            }
            scheduleAlarm(triggerAt);
            scheduleRepeatingAlarm(triggerAt, interval);
        } catch (Exception e) {
            if (logger != null)
                logger.error("[build_connect] start error", e);
        }
    }

    /**
     * Zeroes the reconnect failure count and cancels the one-shot alarm; the repeating
     * heartbeatIntent alarm is left alone.
     */
    final void cancelNextConnect() {
        logger.info("[build_connect] cancelNextConnect");
        if (reconnectInterval == null)
            reconnectInterval = new ReconnectInterval(context);
        reconnectInterval.reset();
        alarmManager.cancel(alarmIntent);
    }

    // pingResult is FAIL_INTERVAL, BROKEN_INTERVAL or SUCCESS_INTERVAL
    void scheduleNextHeartBeat(int pingResult) {
        // 300000 ms is used when mode is not 1, and for BROKEN_INTERVAL in mode 1, which falls to
        // the default case.
        int interval = 300000;
        try {
            if (mode == 1) {
                if (adaptive == null) {
                    adaptive = new AdaptiveHeartbeat(context);
                }
                switch (pingResult) {
                    case FAIL_INTERVAL:
                        interval = adaptive.onPingFailure();
                        break;
                    case SUCCESS_INTERVAL:
                        interval = adaptive.onPingSuccess();
                        // At most one cached pair is reported per success, so several queued pairs
                        // are reported over later successes.
                        int[] takeCachedInterval = adaptive.takeCachedInterval();
                        if (takeCachedInterval != null && listener != null)
                            listener.onIntervalCached(takeCachedInterval[0], takeCachedInterval[1]);
                        break;
                    default:
                }
            }
            logger.info("[heartbeat] schedNextHeartBeat interval is :" + interval);
            long triggerAt = System.currentTimeMillis() + interval;
            // For a broken network, no one-shot alarm is set; only the caller's repeating alarm is
            // rescheduled.
            if (pingResult != BROKEN_INTERVAL)
                scheduleAlarm(triggerAt);
            scheduleRepeatingAlarm(triggerAt, interval);
        } catch (Exception e) {
            if (logger != null)
                logger.error("[heartbeat]] start error", e);
        }
    }

    final void cancelAlarm() {
        alarmManager.cancel(alarmIntent);
    }

    /**
     * Registers the alarm receiver the first time it is needed, and again after stop nulls it.
     */
    private void scheduleAlarm(long when) {
        if (heartbeatReceiver == null) {
            heartbeatReceiver = new HeartbeatAlarmReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(heartBeatAction);
            context.registerReceiver(heartbeatReceiver, filter);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // setExact keeps the heartbeat time from being deferred on KitKat and later; RTC
            // alarms do not wake a sleeping device.
            alarmManager.setExact(AlarmManager.RTC, when, alarmIntent);
        } else {
            alarmManager.set(AlarmManager.RTC, when, alarmIntent);
        }
    }

    @TargetApi(3)
    private void scheduleRepeatingAlarm(long when, int interval) {
        // Does nothing unless start was given a PendingIntent.
        if (heartbeatIntent != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setRepeating(AlarmManager.RTC, when,
                        interval, heartbeatIntent);
            } else {
                alarmManager.setInexactRepeating(AlarmManager.RTC, when,
                        interval, heartbeatIntent);
            }
        }
    }
}
