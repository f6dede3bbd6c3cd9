/*
 * Reports whether a network is connected and what its ConnectivityManager type is, both read from
 * the active NetworkInfo.
 */
package com.uc.searchbox.baselib.util2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // An active network that is still connecting counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * 当前网络类型，取值同 ConnectivityManager.TYPE_*，无网络时为 -1
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated as having no active network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
