/*
 * Keeps a process-wide view of the current network in static fields. init registers a connectivity
 * receiver and runs a first check. checkNetworkStatus classifies the active NetworkInfo into a
 * NetworkStatus plus an APN-derived type string, then submits a NetworkStatusNotifier to a shared
 * executor. The availability, proxy, proxy-host and Wi-Fi queries read these cached fields.
 * isNetworkAvailable and isNetworkInfoAvailable also ask ConnectivityManager directly, where the
 * cache can lag. networkStatus is volatile because checks write it while other threads read it.
 */
package anetwork.channel.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import anetwork.channel.statist.RequestStatistics;
import anetwork.channel.util.ExecutorManager;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.xstate.NetworkClassEnum;
import mtopsdk.xstate.NetworkClassHelper;
import mtopsdk.xstate.XStateManager;

import org.apache.http.HttpHost;

public class NetworkStatusHelper {
    /**
     * Set only at the end of a successful init; until then isNetworkInfoAvailable returns false
     * and getHttpsProxy returns null.
     */
    static Context context = null;
    /**
     * On mobile, one of the known APN labels or "other"; empty on Wi-Fi. It keeps its previous
     * value when a check sees no connection or an empty APN.
     */
    private static String type = "other";

    /**
     * NONE until the first check; NO means the check found no connected network.
     */
    static volatile NetworkStatus networkStatus = NetworkStatus.NONE;
    private static boolean initialized = false;

    /**
     * Returned as-is by shouldUseDirectConnection on a mobile network whose type is "cmwap"; it is
     * public and non-final, so callers can change it at runtime.
     */
    public static boolean proxyEnabledForCmwap = true;

    private static BroadcastReceiver receiver = new NetworkChangeReceiver();

    /**
     * Synchronized with the flag so only the first non-null call registers the receiver. A null
     * context returns before the flag is set, so a later call with a real context still
     * initializes. The check is given its parameter, so it runs before the field is assigned.
     */
    public static synchronized void init(Context context) {

        if (initialized || context == null)
            return;
        initialized = true;
        // register network status receiver
        registerConnectivityReceiver(context);
        // check current network status
        checkNetworkStatus(context);
        NetworkStatusHelper.context = context;
    }

    public static NetworkStatus getNetworkStatus() {
        return networkStatus;
    }

    /**
     * 判断当前是否有网络
     */
    public static boolean isNetworkAvailable() {
        // In the background the cached status is bypassed and the system's NetworkInfo decides.
        if (XStateManager.isAppBackground()) {
            return isNetworkInfoAvailable();
        }
        // If the cache says NO but the system reports a usable network, the mismatch is reported
        // with resultCode -9999 and the system wins. Every other cached status, including NONE,
        // counts as available.
        if (networkStatus == NetworkStatus.NO) {
            if (isNetworkInfoAvailable()) { // networkStatus not consistent with
                // networkInfo
                try {
                    Map<String, String> errorInfo = new HashMap<String, String>();
                    if (errorInfo != null) {
                        errorInfo.put("resultCode", String.valueOf(-9999));
                        errorInfo.put("exceptionType", "nw");
                        errorInfo.put("errorMsg", "network status not match");
                        RequestStatistics.commitNetworkException(errorInfo);
                    }
                } catch (Exception e) {
                }
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * 通过 systemService 判断当前网络是否可用
     */
    public static boolean isNetworkInfoAvailable() {
        // False when init has not stored a context, when there is no active network, or when the
        // lookup throws.
        if (context != null) {
            try {
                ConnectivityManager conn = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = conn.getActiveNetworkInfo();
                if (networkInfo != null) {
                    return networkInfo.isAvailable();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 获取当前网络类型
     */
    public static String getNetworkType() {
        return type;
    }

    public static boolean isProxy() {
        // True on Wi-Fi with a Wi-Fi proxy host set, or on mobile when an extra config exists or
        // the APN type contains "wap".
        if ((networkStatus == NetworkStatus.WIFI && getWifiProxy() != null)
                || (networkStatus.isMobile() && (NetworkSdkSetting.getExtraConfig() != null || type.contains("wap")))) {
            return true;
        }
        return false;
    }

    public static boolean shouldUseDirectConnection() {
        // On cmwap the proxy flag alone decides; on every other network, direct connection means
        // no proxy per isProxy.
        if (networkStatus.isMobile() && type.equals("cmwap")) {
            return proxyEnabledForCmwap;
        } else {
            return !isProxy();
        }
    }

    /**
     * Checks the same conditions as isProxy, in order, so a wap APN reports "wap" even when an
     * extra config also exists; no match gives "".
     */
    public static String getProxyType() {
        if (networkStatus == NetworkStatus.WIFI && getWifiProxy() != null) {
            return "proxy";
        } else if (networkStatus.isMobile() && type.contains("wap")) {
            return "wap";
        } else if (networkStatus.isMobile() && NetworkSdkSetting.getExtraConfig() != null) {
            return "auth";
        }
        return "";
    }

    private static void registerConnectivityReceiver(Context context) {
        if (context != null) {
            // Locks the same context monitor as checkNetworkStatus. A registration failure is
            // printed and swallowed, so init still goes on to its first check.
            synchronized (context) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                try {
                    context.registerReceiver(receiver, filter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * With a null context nothing is classified, but the current cached status is still sent to
     * listeners.
     */
    public static void checkNetworkStatus(Context context) {
        try {
            if (context != null) {
                NetworkInfo info = null;
                synchronized (context) {
                    ConnectivityManager conn = (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (conn != null) {

                        try {
                            // Any Throwable from the lookup is treated as no active network, which
                            // leads to status NO below.
                            info = conn.getActiveNetworkInfo();
                        } catch (Throwable e) {
                            info = null;
                        }
                    }

                }
                // Not connected gives NO; type is left unchanged here.
                if (info != null && info.isConnected()) {
                    if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        int subType = info.getSubtype();
                        // The subtype is mapped to a class first. Within the 2G class, subtype
                        // CDMA gives CDMA, EDGE gives EDGE, and any other gives GPRS.
                        NetworkClassEnum networkType = NetworkClassHelper.getNetworkClass(subType);
                        switch (networkType) {
                            case NET_NO:
                                networkStatus = NetworkStatus.NO;
                                break;
                            case NET_2G:
                                if (subType == TelephonyManager.NETWORK_TYPE_CDMA) {
                                    networkStatus = NetworkStatus.CDMA;
                                } else if (subType == TelephonyManager.NETWORK_TYPE_EDGE) {
                                    networkStatus = NetworkStatus.EDGE;
                                } else {
                                    networkStatus = NetworkStatus.GPRS;
                                }
                                break;
                            case NET_3G:
                                networkStatus = NetworkStatus.G3;
                                break;
                            case NET_4G:
                                networkStatus = NetworkStatus.G4;
                                break;
                            // A class outside the four handled cases leaves the status NONE even
                            // though a mobile connection exists.
                            default:
                                networkStatus = NetworkStatus.NONE;
                        }

                        // The APN is lowercased and matched by substring, with wap names before
                        // net names; "CMWAP" gives "cmwap", and an unknown APN gives "other".
                        String apn = info.getExtraInfo();
                        if (!TextUtils.isEmpty(apn)) {
                            apn = apn.toLowerCase();
                        }
                        if (!TextUtils.isEmpty(apn)) {
                            if (apn.contains("cmwap")) {
                                type = "cmwap";
                            } else if (apn.contains("uniwap")) {
                                type = "uniwap";
                            } else if (apn.contains("3gwap")) {
                                type = "3gwap";
                            } else if (apn.contains("ctwap")) {
                                type = "ctwap";
                            } else if (apn.contains("cmnet")) {
                                type = "cmnet";
                            } else if (apn.contains("uninet")) {
                                type = "uninet";
                            } else if (apn.contains("3gnet")) {
                                type = "3gnet";
                            } else if (apn.contains("ctnet")) {
                                type = "ctnet";
                            } else {
                                type = "other";
                            }
                        }

                    } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        networkStatus = NetworkStatus.WIFI;
                        type = "";
                    }
                } else {
                    networkStatus = NetworkStatus.NO;
                }
            }
            // Listeners are notified after every check, even when nothing changed.
            notifyStatusChanged(networkStatus);
        } catch (Exception e) {
            TBSdkLog.e("ANet.NetworkStatusHelper", "checkNetworkStatus failed", e);
        }
    }

    private static void notifyStatusChanged(NetworkStatus status) {
        try {
            // Runs listeners on the executor instead of the caller's thread; a rejected submit is
            // ignored.
            ExecutorManager.getExecutor().submit(new NetworkStatusNotifier(status));
        } catch (Exception e) {}
    }

    /**
     * Below API 11 the proxy comes from the system default, and only when the active network is an
     * available mobile network. From API 11 it comes from the https.proxyHost and https.proxyPort
     * properties. A missing or non-numeric port gives null, because parseInt of null also throws
     * NumberFormatException. Example: host set and port "8080" gives a proxy on 8080.
     */
    public static HttpHost getHttpsProxy() {
        HttpHost httpProxy = null;
        if (context != null) {
            if (Build.VERSION.SDK_INT < 11) {
                NetworkInfo info = null;
                try {
                    ConnectivityManager conn = (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    info = conn.getActiveNetworkInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (info != null && info.isAvailable() && info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    String proxyHost = Proxy.getDefaultHost();
                    int port = Proxy.getDefaultPort();
                    if (proxyHost != null)
                        httpProxy = new HttpHost(proxyHost, port);
                }
            } else {
                String proxyHost = System.getProperty("https.proxyHost");
                String port = System.getProperty("https.proxyPort");
                if (!TextUtils.isEmpty(proxyHost)) {
                    try {
                        int proxyPort = Integer.parseInt(port);
                        httpProxy = new HttpHost(proxyHost, proxyPort);
                    } catch (NumberFormatException e) {
                    }
                }
            }
        }

        return httpProxy;
    }

    /**
     * Only on Wi-Fi. From API 11 the port is parsed before the host is read, so a missing
     * http.proxyPort yields null even when a host is set.
     */
    public static HttpHost getWifiProxy() {
        HttpHost httpProxy = null;
        if (networkStatus == NetworkStatus.WIFI) {
            if (Build.VERSION.SDK_INT < 11) {
                String proxyHost = Proxy.getDefaultHost();
                int port = Proxy.getDefaultPort();
                if (proxyHost != null)
                    httpProxy = new HttpHost(proxyHost, port);
            } else {
                try {
                    int port = Integer.parseInt(System.getProperty("http.proxyPort"));
                    String proxyHost = System.getProperty("http.proxyHost");
                    if (!StringUtils.isEmpty(proxyHost)) {
                        httpProxy = new HttpHost(proxyHost, port);
                    }
                } catch (NumberFormatException e) {
                }

            }
        }

        return httpProxy;
    }

    /**
     * Only reported while the cached status is WIFI; null when the manager or the connection info
     * is absent.
     */
    public static String getWifiBssid() {
        if (networkStatus == NetworkStatus.WIFI) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    return wifiInfo.getBSSID();
                }
            }
        }
        return null;
    }

    /**
     * Same conditions as getWifiBssid; the SSID is returned exactly as WifiInfo reports it.
     */
    public static String getWifiSsid() {
        if (networkStatus == NetworkStatus.WIFI) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    return wifiInfo.getSSID();
                }
            }

        }
        return null;
    }

    /**
     * Builds a one-line log summary. Wi-Fi identity is added only on Wi-Fi, and proxy details only
     * when isProxy is true. Host and port come from the Wi-Fi proxy, so a mobile proxy shows only
     * its type. Any exception yields null.
     */
    public static String getNetworkDetail() {
        try {
            StringBuilder buffer = new StringBuilder(" Network detail: ");
            buffer.append(" status=").append(getNetworkStatus())
                    .append(" type=").append(getNetworkType());
            if (networkStatus == NetworkStatus.WIFI) {
                buffer.append(" BSSID=").append(getWifiBssid());
                buffer.append(" SSID=").append(getWifiSsid());
            }
            if (isProxy()) {
                buffer.append(" proxy=").append(getProxyType());
                HttpHost host = getWifiProxy();
                if (host != null) {
                    buffer.append(" proxyHost=").append(host.getHostName());
                    buffer.append(" proxyPort=").append(host.getPort());
                }
            }
            return buffer.toString();
        } catch (Exception e) {
            // ignore
        }
        return null;
    }
}
