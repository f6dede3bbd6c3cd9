/*
 * Reads device facts on demand: screen size, Android ID, subscriber ID, MAC and IPv4 address,
 * network type and generation, memory, internal storage and the HTTP user agent. Every call
 * queries the platform afresh through AppState.getAppContext, with no caching or shared state.
 * getSubscriberId, getMacAddress and getPublicIp turn any exception into null, and
 * getNetworkGeneration turns a SecurityException into 0; the other readers let exceptions pass.
 */
package com.uc.searchbox.baselib.util2;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备信息，均读自 AppState 的 context
 */
public class DeviceInfo {

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    private static DisplayMetrics getDisplayMetrics() {
        return AppState.getAppContext().getResources().getDisplayMetrics();
    }

    public static String getDeviceId() {
        // Null when the secure settings hold no ANDROID_ID value.
        return Settings.Secure.getString(AppState.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getSubscriberId() {
        // A missing permission or a null TelephonyManager ends up in the catch and yields null.
        try {
            TelephonyManager tm = (TelephonyManager) AppState.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getSubscriberId();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getMacAddress() {
        try {
            // The first non-loopback interface with a 6-byte hardware address wins; a null
            // enumeration makes Collections.list throw, which also ends in null.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (mac != null && mac.length == 6 && !ni.isLoopback()) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        if (sb.length() > 0) sb.append(':');
                        // %02x prints a byte as two hex digits even when it is negative, giving a
                        // result like "00:1a:2b:3c:4d:5e".
                        sb.append(String.format("%02x", b));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            Logger.warn("DeviceInfo", "mac address", e);
        }
        return null;
    }

    /**
     * 本机的第一个非回环 IPv4 地址
     */
    public static String getPublicIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // IPv6 addresses are skipped, so an interface that has only IPv6 addresses is
                    // passed over.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Logger.warn("DeviceInfo", "ip address", e);
        }
        return null;
    }

    public static int getNetworkType() {
        return NetworkUtil.getNetworkType(AppState.getAppContext());
    }

    /**
     * 0 无网络或未知，1 WIFI，2 2G，3 3G，4 4G
     */
    public static int getNetworkGeneration() {
        Context context = AppState.getAppContext();
        int type = NetworkUtil.getNetworkType(context);
        // Wi-Fi gives 1 without asking telephony; no connection gives type -1, so the next test
        // returns 0.
        if (type == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        if (type != ConnectivityManager.TYPE_MOBILE) {
            return 0;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int networkType;
        try {
            networkType = tm.getNetworkType();
        } catch (SecurityException e) {
            // Without the phone permission the generation is unknown.
            return 0;
        }
        // Only LTE reports 4 and the five listed types report 2; every other mobile type,
        // including unknown, reports 3.
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            default:
                return 3;
        }
    }

    /**
     * 总内存，单位 KB
     */
    public static long getTotalMemory() {
        // totalMem is in bytes, so dividing by 1024 truncates to whole kilobytes.
        return getMemoryInfo().totalMem / 1024;
    }

    /**
     * 可用内存，单位 MB
     */
    public static int getAvailMemory() {
        return (int) (getMemoryInfo().availMem / (1024 * 1024));
    }

    private static ActivityManager.MemoryInfo getMemoryInfo() {
        ActivityManager am = (ActivityManager) AppState.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info;
    }

    /**
     * 内部存储的总大小与可用大小，单位字节
     */
    public static long[] getStorageSizes() {
        // Index 0 holds the data partition's total bytes and index 1 the bytes available to the
        // app.
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return new long[]{stat.getTotalBytes(), stat.getAvailableBytes()};
    }

    public static String getUA() {
        // Null if the runtime does not set http.agent.
        return System.getProperty("http.agent");
    }
}
