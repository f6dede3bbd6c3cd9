/*
 * Stand-in for the user-tracking statistics SDK (com.taobao.statistic), which no registry
 * serves. Its collection servers can't be had: events are written to the debug log once
 * turnDebug() has been called, and otherwise dropped.
 */
package com.taobao.statistic;

import android.app.Application;
import android.util.Log;

import java.util.Arrays;
import java.util.Properties;

public class TBS {
    private static final String TAG = "TBS";
    private static boolean debug;

    static void log(String event, Object... args) {
        if (debug) {
            Log.d(TAG, event + " " + Arrays.deepToString(args));
        }
    }

    public static void setEnvironment(Application application) {
    }

    public static void setChannel(String channel) {
    }

    public static void setKey(String appKey, String secret) {
    }

    public static void turnDebug() {
        debug = true;
    }

    public static void turnOnSecuritySDKSupport() {
    }

    public static void init() {
    }

    public static void uninit() {
        debug = false;
    }

    public static void updateUserAccount(String nick) {
        log("updateUserAccount", nick);
    }

    public static void userRegister(String userId) {
        log("userRegister", userId);
    }

    public static class Ext {
        public static void commitEvent(int eventId, Object arg1, Object arg2) {
            log("event " + eventId, arg1, arg2);
        }

        public static void commitEvent(String page, int eventId, Object arg1, Object arg2, Object arg3, String... args) {
            log(page + " " + eventId, arg1, arg2, arg3, args);
        }

        public static void commitEvent(String event, Properties properties) {
            log(event, properties);
        }

        public static void commitEventBegin(String event, Properties properties) {
            log(event + " begin", properties);
        }

        public static void commitEventEnd(String event, Properties properties) {
            log(event + " end", properties);
        }
    }

    public static class Adv {
        public static void ctrlClicked(CT type, String name, String... args) {
            log("clicked " + type + " " + name, (Object[]) args);
        }

        public static void enter(String page, String... args) {
            log("enter " + page, (Object[]) args);
        }

        public static void leave(String page, String... args) {
            log("leave " + page, (Object[]) args);
        }

        public static void forceUpload() {
        }
    }

    public static class Page {
        public static void itemSelected(CT type, String name, int index) {
            log("selected " + type + " " + name, index);
        }

        public static void buttonClicked(String name) {
            log("clicked " + name);
        }
    }

    public static class CrashHandler {
        public static void disableEffect() {
        }

        public static void setSubmitToSystemFlag() {
        }

        public static void turnOff() {
        }
    }
}
