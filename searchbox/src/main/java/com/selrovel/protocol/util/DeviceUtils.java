/*
 * Holds process-wide device and app state that init sets from a Context: the Context itself, a
 * private SharedPreferences store and a cache directory. The preference helpers read and write
 * strings through that store, and getUid and getDeviceId save their results there so later calls
 * return the same value. Edge responses are written to a file in the cache directory through the
 * codec and read back from it. The remaining methods build the user agent, describe the active
 * network and turn numbers and bytes into binary or hex. Many methods still run before init,
 * returning defaults or null.
 */
package com.selrovel.protocol.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.selrovel.codec.CodecFactory;
import com.selrovel.protocol.Config;
import com.selrovel.protocol.log.LogManager;
import com.selrovel.protocol.log.Logger;
import com.selrovel.protocol.network.NetworkState;
import com.selrovel.protocol.network.NetworkType;
import com.selrovel.protocol.schedule.EdgeResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

@TargetApi(8)
public class DeviceUtils {

    /**
     * Parent of the app's files directory, set by init; stays null if init was never called.
     */
    private static String cacheDir;
    private static Context context;
    private static SharedPreferences preferences;
    private static Logger logger = LogManager.getFileLogger();
    /**
     * Captured once at class load and used as the seed of the Random in getDeviceId, so the
     * two-digit part is the same for every id generated in one process.
     */
    private static final long startTimeMillis = System.currentTimeMillis();
    /**
     * In-memory cache, so once an id exists the preference store is not read again in this
     * process.
     */
    private static String deviceId = null;

    /**
     * bytesToHex masks each nibble to 0..15, so it only ever reaches the first sixteen entries.
     */
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n',
            'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z'};

    /**
     * Built on first use and kept for the life of the process; later changes to the app version or
     * locale are not picked up.
     */
    private static String userAgent = null;
    /**
     * Fallback used when there is no Context or the package lookup fails.
     */
    static String appVersion = "0.0.0";

    /**
     * Must run before the preference, cache-file and fallback-Context helpers can use stored
     * state. A failure while setting up the directory is only logged, and the Context and
     * preferences stay set.
     */
    public static void init(Context context) {
        DeviceUtils.context = context;
        DeviceUtils.preferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        try {
            cacheDir = context.getFilesDir().getParent() + "";
            new File(cacheDir).mkdir();
        } catch (Throwable e) {
            logger.debug("Failed to create lwp directory!");
        }
    }

    public static String getPlatform() {
        return Config.platform;
    }

    /**
     * The result has the form "android <version> (<url-encoded model>;<release>;<locale>;<sdk
     * version>)". If the encoding throws, the model and its semicolon are left out.
     */
    public static String getUserAgent() {
        if (userAgent == null) {
            StringBuilder sb = new StringBuilder();
            // User-Agent
            sb.append("android ").append(getAppVersion()).append(" (");
            // model
            try {
                sb.append(URLEncoder.encode(Build.MODEL, "UTF-8")).append(";");
            } catch (Exception e) {
                // Ignore
            }
            // release
            sb.append(Build.VERSION.RELEASE).append(";");
            // locale
            sb.append(Locale.getDefault().toString()).append(";");
            sb.append(Config.sdkVersion).append(")");
            userAgent = sb.toString();
        }
        return userAgent;
    }

    /**
     * Catches any failure, so callers never see an exception from storage.
     */
    public static void savePreference(String key, String value) {
        Map<String, String> values = new HashMap<String, String>();
        values.put(key, value);
        try {
            savePreferences(values);
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * Returns null when the cache file is missing, empty, unreadable or fails to deserialize. The
     * finally block closes the stream on every path.
     */
    public static EdgeResponse loadEdges() {
        EdgeResponse response;
        InputStream in = null;
        try {
            File f = new File(cacheDir, "aladdin");
            if (!f.exists()) return null;

            in = new FileInputStream(f);
            byte[] data = IOUtils.toByteArray(in);
            if (data == null || data.length <= 0) {
                return null;
            }
            response = (EdgeResponse) CodecFactory.codecFor("").deserialize(data, EdgeResponse.class);
            logger.info("[getEdges] load edges items, length " + data.length);
        } catch (Throwable e) {
            logger.error("[getEdges] load edges from cache failed", e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return response;
    }

    /**
     * Overwrites the cache file with the serialized response. A null response or an empty
     * serialization leaves any existing file as it is. Parent directories are created only when
     * the file doesn't exist yet, and errors are logged rather than thrown.
     */
    public static void saveEdges(EdgeResponse response) {
        if (null == response) return;
        OutputStream out = null;
        try {
            File f = new File(cacheDir, "aladdin");
            if (!f.exists()) {
                File directory = f.getParentFile();
                boolean mkdirs = directory.mkdirs();
                logger.info("[saveEdges] parent " + directory.getPath() + ", success " + mkdirs);
            }
            byte[] data = CodecFactory.codecFor("").serialize(response, true);
            if (null != data && data.length > 0) {
                out = new FileOutputStream(f);
                out.write(data);
                out.flush();
                logger.info("[saveEdges] save edges to cache success, length " + data.length);
            }
        } catch (Throwable e) {
            logger.error("[saveEdges] save edges to cache failed", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * A null or empty value removes the key instead of storing it, so later reads fall back to
     * their default. commit writes synchronously and blocks the caller until the store is saved.
     * Does nothing before init.
     */
    public static void savePreferences(Map<String, String> values) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            for (Map.Entry<String, String> entry : values.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (TextUtils.isEmpty(value)) {
                    editor.remove(key);
                } else {
                    editor.putString(key, value);
                }
            }
            editor.commit();
        }
    }

    /**
     * Returns null both for a missing key and before init.
     */
    public static String getPreference(String key) {
        return getPreferenceOrDefault(key, null);
    }

    /**
     * When nothing is stored, falls back to the configured uid and caches it only if it is
     * non-empty.
     */
    public static String getUid() {
        String uid = getPreference("");
        if (StringUtils.isEmpty(uid)) {
            uid = Config._UID;
            // 缓存UID
            if (StringUtils.isNotEmpty(uid)) {
                DeviceUtils.savePreference("", uid);
            }
        }
        return uid;
    }

    /**
     * Yields 0 for a missing key or a non-numeric value. Before init the lookup returns null,
     * Long.valueOf throws, and the catch also leaves 0.
     */
    public static long getLongPreference(String key) {
        long value = 0;
        try {
            value = Long.valueOf(getPreferenceOrDefault(key, "0"));
        } catch (Exception e) {
            // ignore
        }
        return value;
    }

    /**
     * defaultValue applies only when the key is missing. A stored value that doesn't parse, or a
     * call before init, yields 0 instead.
     */
    public static int getIntPreference(String key, int defaultValue) {
        int value = 0;
        try {
            value = Integer.valueOf(getPreferenceOrDefault(key, defaultValue + ""));
        } catch (Exception e) {
            // ignore
        }
        return value;
    }

    /**
     * Before init this returns null even when a default is given.
     */
    public static String getPreferenceOrDefault(String key, String defaultValue) {
        return preferences == null ? null : preferences.getString(key, defaultValue);
    }

    /**
     * Reads versionName from the package manager on every call.
     */
    public static String getAppVersion() {
        if (context == null) {
            return appVersion;
        }
        String version = appVersion;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable t) {
            // ignore
        }
        return version;
    }

    /**
     * Builds the id from 7 time digits, 6 model characters and 2 random digits, then
     * Base64-encodes it without line breaks. Example: millis ending in 0001234, model "AB12" and
     * random 7 give "0001234AB120070" before encoding.
     */
    public static String getDeviceId() {
        if (deviceId != null) {
            return deviceId;
        }
        deviceId = getPreference("");
        if (deviceId != null) {
            return deviceId;
        }
        StringBuilder builder = new StringBuilder();
        String currentTimeMillisString = Long.toString(System.currentTimeMillis());
        // Keeps the last seven digits of the current time in milliseconds.
        builder.append(currentTimeMillisString.substring(currentTimeMillisString.length() - 7));
        String model = Build.MODEL.trim();
        // Short models are padded on the right with '0' up to six characters and longer ones are
        // cut to six, so "AB12" becomes "AB1200".
        while (model.length() < 6) {
            model = model + "0";
        }
        builder.append(model.substring(0, 6));
        // nextInt(100) gives 0..99. A single digit is padded on the right, so 7 becomes "70", not
        // "07".
        String random = Integer.toString(new Random(startTimeMillis).nextInt(100));
        while (random.length() < 2) {
            random = random + "0";
        }
        builder.append(random);
        deviceId = Base64.encodeToString(builder.toString().getBytes(), Base64.NO_WRAP);
        DeviceUtils.savePreference("", deviceId);
        return deviceId;
    }

    /**
     * A null argument falls back to the Context from init. With no Context at all, the NONE status
     * named "none" is returned. An exception inside the try keeps whatever fields were already
     * set.
     */
    public static NetworkState getNetworkStatus(Context context) {
        NetworkState status = new NetworkState(NetworkType.NONE, "none");
        if (context == null) {
            context = DeviceUtils.context;
        }
        if (context != null) {
            try {
                ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connManager.getActiveNetworkInfo();
                status.connected = (info != null);
                if (status.connected) {
                    // 1 is ConnectivityManager.TYPE_WIFI. For Wi-Fi the name is the SSID; for any
                    // other type it is the SIM operator string, and the type comes from the
                    // telephony network type.
                    if (1 == info.getType()) {
                        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                        if (wifiManager != null) {
                            status.name = wifiManager.getConnectionInfo().getSSID();
                        }
                        status.type = NetworkType.WIFI;
                    } else {
                        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        int type = telManager.getNetworkType();
                        status.name = telManager.getSimOperator();
                        String typeName = DeviceUtils.getNetworkTypeName(type);
                        status.type = NetworkType.fromLabel(typeName);
                    }
                }
            } catch (Throwable e) {
                // Ignore
            }
            // Any detected type with an empty name is labelled "unknown".
            if (status.type != NetworkType.NONE) {
                if (StringUtils.isEmpty(status.name)) {
                    status.name = "unknown";
                }
            }
        }
        return status;
    }

    /**
     * Each listed telephony constant returns the name set in its case. Any other code comes back
     * as its decimal string, so 99 gives "99".
     */
    public static String getNetworkTypeName(int type) {
        String name = "";
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                name = "";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                name = "";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                name = "";
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                name = "";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                name = "";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                name = "";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                name = "";
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                name = "";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                name = "";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                name = "";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                name = "";
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                name = "";
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                name = "";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                name = "";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                name = "";
                break;
            default:
                name += type;
                break;
        }
        return name;
    }

    /**
     * Convert short number to binary bytes
     */
    public static final byte[] shortToBytes(int value) {
        // Big-endian, high byte first, keeping only the low 16 bits: 0x1234 gives {0x12, 0x34},
        // and 0x12345 gives {0x23, 0x45}.
        byte[] shortBuf = new byte[2];
        shortBuf[0] = (byte) (value >>> 8);
        shortBuf[1] = (byte) (value);
        return shortBuf;
    }

    /**
     * 字节数组转16进制字符串
     */
    public static String bytesToHex(byte[] bytes) {
        // Two characters per input byte; an empty array gives an empty string.
        char buf[] = new char[bytes.length * 2];
        int index = 0;
        for (byte b : bytes) {
            // The shift sign-extends negative bytes, so the mask is needed. Byte 0xAB (-85) gives
            // -6 & 0xf = 10, which is 'a', then 11, which is 'b', so the output is "ab".
            buf[index++] = HEX_DIGITS[b >> 4 & 0xf];
            buf[index++] = HEX_DIGITS[b & 0xf];
        }
        return new String(buf);
    }
}
