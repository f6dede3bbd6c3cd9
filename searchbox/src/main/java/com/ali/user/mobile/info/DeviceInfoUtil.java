/*
 * Every getter except getUA looks up TelephonyManager or the display metrics again on each call,
 * using the context stored in DataProviderFactory, so that context must be set before any of them
 * runs. Nothing is cached, so each call reflects the current state of the device.
 */
package com.ali.user.mobile.info;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;

/**
 * Facts about the device for the risk data. A value that cannot be read, for want of a permission
 * or of a SIM card, is "" or -1.
 */
public class DeviceInfoUtil {

    private static TelephonyManager telephony() {
        return (TelephonyManager) DataProviderFactory.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Gives the first three characters of the network operator code, e.g. "46000" gives "460"; a
     * null code or one shorter than end gives "".
     */
    private static String operator(int start, int end) {
        String operator = telephony().getNetworkOperator();
        return operator != null && operator.length() >= end ? operator.substring(start, end) : "";
    }

    public static String getMcc() {
        return operator(0, 3);
    }

    public static String getMnc() {
        // Everything after the first three characters, e.g. "46000" gives "00"; a null code or one
        // shorter than five characters gives "".
        String operator = telephony().getNetworkOperator();
        return operator != null && operator.length() >= 5 ? operator.substring(3) : "";
    }

    public static int getCellId() {
        try {
            // A non-GSM cell location makes the cast throw ClassCastException, and a missing
            // location permission throws SecurityException; the catch turns both into -1.
            GsmCellLocation location = (GsmCellLocation) telephony().getCellLocation();
            return location == null ? -1 : location.getCid();
        } catch (Exception e) {
            return -1;
        }
    }

    public static int getTelLac() {
        try {
            GsmCellLocation location = (GsmCellLocation) telephony().getCellLocation();
            return location == null ? -1 : location.getLac();
        } catch (Exception e) {
            return -1;
        }
    }

    public static String getImei() {
        try {
            // Without the phone-state permission getDeviceId throws SecurityException, which is
            // caught here; other exceptions pass through.
            String imei = telephony().getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getImsi() {
        try {
            String imsi = telephony().getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static int getWidthPix() {
        DisplayMetrics metrics = DataProviderFactory.getApplicationContext().getResources().getDisplayMetrics();
        // Measured in raw pixels, not dp, for the display of the current resources.
        return metrics.widthPixels;
    }

    public static int getHeightPix() {
        DisplayMetrics metrics = DataProviderFactory.getApplicationContext().getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static String getUA() {
        // Reads the http.agent system property, not a WebView user agent; "" when it is unset.
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }
}
