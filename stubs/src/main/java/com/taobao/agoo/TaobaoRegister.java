/*
 * Stand-in for the push SDK's registration entry (com.taobao.agoo.TaobaoRegister), which no
 * registry serves. The push servers can't be had: register() makes this device's registration id
 * itself, keeps it with the settings in preferences, and tells the app's
 * <package>.TaobaoIntentService, as the SDK does once its server has answered.
 */
package com.taobao.agoo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.android.agoo.client.Mode;

import java.util.UUID;

public class TaobaoRegister {

    static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("agoo", Context.MODE_PRIVATE);
    }

    public static void setAgooMode(Context context, Mode mode) {
        preferences(context).edit().putString("mode", mode.name()).commit();
    }

    public static void setDebug(Context context, boolean debug, boolean trace) {
        preferences(context).edit().putBoolean("debug", debug).commit();
    }

    public static void setNotificationIcon(Context context, int icon) {
        preferences(context).edit().putInt("icon", icon).commit();
    }

    public static void setNotificationSound(Context context, boolean sound) {
        preferences(context).edit().putBoolean("sound", sound).commit();
    }

    public static void setNotificationVibrate(Context context, boolean vibrate) {
        preferences(context).edit().putBoolean("vibrate", vibrate).commit();
    }

    public static String getRegistrationId(Context context) {
        return preferences(context).getString("registration_id", null);
    }

    public static boolean isRegistered(Context context) {
        return getRegistrationId(context) != null;
    }

    public static void register(Context context, String appKey, String appSecret, String channel) {
        String registrationId = getRegistrationId(context);
        if (registrationId == null) {
            registrationId = UUID.randomUUID().toString().replace("-", "");
            preferences(context).edit().putString("registration_id", registrationId)
                    .putString("app_key", appKey).putString("channel", channel).commit();
        }
        Intent intent = new Intent();
        intent.setClassName(context, context.getPackageName() + ".TaobaoIntentService");
        intent.putExtra("command", "registration");
        intent.putExtra("registration_id", registrationId);
        context.startService(intent);
    }
}
