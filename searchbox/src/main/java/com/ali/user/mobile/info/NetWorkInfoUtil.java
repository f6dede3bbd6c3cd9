/*
 * The three Wi-Fi getters each fetch connection info again through wifi(), which turns a missing
 * manager or a SecurityException into null. getActive asks ConnectivityManager for the active
 * network. getIPAddress walks the network interfaces, turning any failure into "".
 */
package com.ali.user.mobile.info;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Facts about the network for the risk data; "" when a value cannot be read.
 */
public class NetWorkInfoUtil {

    private static WifiInfo wifi() {
        try {
            // getApplicationContext is applied again so that the WifiManager is obtained from the
            // application context even when the stored context is an activity.
            WifiManager manager = (WifiManager) DataProviderFactory.getApplicationContext()
                    .getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return manager == null ? null : manager.getConnectionInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String getBssid() {
        WifiInfo info = wifi();
        // getBSSID gives null when Wi-Fi is not connected, which becomes "".
        return info == null || info.getBSSID() == null ? "" : info.getBSSID();
    }

    public static String getSsid() {
        WifiInfo info = wifi();
        // getSSID wraps the name in double quotes when it decodes as UTF-8, so callers receive it
        // quoted.
        return info == null || info.getSSID() == null ? "" : info.getSSID();
    }

    public static String getWifiMac() {
        WifiInfo info = wifi();
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }

    /**
     * The type of the active network, such as "WIFI" or "MOBILE".
     */
    public static String getActive() {
        ConnectivityManager manager = (ConnectivityManager) DataProviderFactory.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // getTypeName gives the name of the active network's type; with no active network the
        // result is "".
        return info == null ? "" : info.getTypeName();
    }

    public static String getIPAddress() {
        try {
            // getNetworkInterfaces can return null, and Collections.list then throws; the catch
            // turns that into "".
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // A 4-byte address is IPv4, so IPv6 addresses are skipped; the first
                    // non-loopback IPv4 address in interface order wins, e.g. with lo holding only
                    // loopback addresses and wlan0 an IPv4 one, wlan0's is returned.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
