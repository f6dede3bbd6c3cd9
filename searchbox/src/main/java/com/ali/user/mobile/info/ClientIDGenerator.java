/*
 * Builds and persists a client id shaped as "<15 chars>|<15 chars>", where the first half derives
 * from the IMSI and the second from the IMEI. The id is stored under "clientId" in the "aliuserSP"
 * preferences. `initClientId` reads both identifiers from `TelephonyManager` and checks the stored
 * id against them. It falls back to a 15-digit timestamp for missing or invalid values, normalizes
 * each half to 15 ASCII letters or digits, and writes the result back. A single instance comes
 * from `getInstance`.
 */
package com.ali.user.mobile.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.app.init.Debuggable;
import com.ali.user.mobile.log.AliUserLog;

import java.text.SimpleDateFormat;

public class ClientIDGenerator {

    private static final String TAG = "login.ClientIDGenerator";

    /**
     * Double-checked locking. `volatile` makes the published instance visible to other threads,
     * and the lock object is the NULL string constant.
     */
    private static volatile ClientIDGenerator INSTANCE = null;

    public static final String NULL = "null";
    public static final String CLIENT_ID_SEP = "|";
    public static final String REG_CLIENT_ID_SEP = "\\|";
    /**
     * Matches strings made only of zeros, such as "000000".
     */
    public static final String ANY_ZERO_STR = "[0]+";
    public static final int CLIENT_KEY_MAX_LENGTH = 10;
    public static final int IMEI_LEN = 15;
    public static final String UNKNOWN = "unknown";

    /**
     * After trimming, identifiers of 5 characters or fewer count as invalid.
     */
    public static final int HARDWARD_INVALID_LEN = 5;

    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmssSSS");

    private ClientIDGenerator() {

    }

    public static ClientIDGenerator getInstance() {
        if (INSTANCE == null) {
            synchronized (NULL) {
                if (INSTANCE == null) {
                    INSTANCE = new ClientIDGenerator();
                }
            }
        }
        return INSTANCE;
    }

    public String init() {
        return initClientId();
    }

    /**
     *  获取本地存储的无效值，根据返回的无效值重写获取IMEI，IMSI
     */
    public String initClientId() {
        String imei = null;
        String imsi = null;
        SharedPreferences sharedPreferences = DataProviderFactory.getApplicationContext().getSharedPreferences("aliuserSP",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        try {
            /**
             * Add permission READ_PHONE_STATE
             */
            TelephonyManager tm = (TelephonyManager) DataProviderFactory.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
            if (Debuggable.isDebug()) {
                AliUserLog.d(TAG, "origin imei:" + imei);
            }
            imsi = tm.getSubscriberId();
            if (Debuggable.isDebug()) {
                AliUserLog.d(TAG, "origin imsi:" + imsi);
            }
        } catch (Exception e) {
            // make sure return not null
            AliUserLog.w(TAG, "Get deviceId error,generate", e);
            // If `getDeviceId` threw, imsi is still null, so both values fall back to timestamps.
            // If only `getSubscriberId` threw, just imsi does.
            if (imei == null)
                imei = getTimeStamp();
            if (imsi == null)
                imsi = getTimeStamp();
            AliUserLog.w(TAG, "generate imei=" + imei + ",imsi=" + imsi);
        }
        String clientId = sharedPreferences.getString("clientId", "");
        if (Debuggable.isDebug()) {
            AliUserLog.d(TAG, "saved clientid:" + clientId);
        }
        // Only a stored value of exactly 15 letters or digits, "|", then 15 letters or digits
        // takes this branch. The empty default on a first run does not.
        if (isValidClientID(clientId)) {
            if (Debuggable.isDebug()) {
                AliUserLog.d(TAG, "client id is valid:" + clientId);
            }

            // Keeps the stored IMSI half unless it does not start with the current normalized
            // IMSI, capped at 15. For example, a stored "460001234512345" has the prefix
            // "4600012345" and is kept. A different IMSI replaces it with the raw value, which is
            // normalized below.
            String clientImsi = clientId.substring(0, IMEI_LEN);
            if (isValid(imsi)) {
                String normalizeImsi = replaceNonHexChar(imsi);
                if (!clientImsi.startsWith(normalizeImsi.length() > IMEI_LEN ? normalizeImsi.substring(0, IMEI_LEN) : normalizeImsi))
                    clientImsi = imsi;
            }
            // The whole id is 31 characters, so its last 15 are the IMEI half, checked the same
            // way.
            String clientImei = clientId.substring(clientId.length() - 15, clientId.length());
            if (isValid(imei)) {
                String normalizeImei = replaceNonHexChar(imei);
                if (!clientImei.startsWith(normalizeImei.length() > IMEI_LEN ? normalizeImei.substring(0, IMEI_LEN) : normalizeImei))
                    clientImei = imei;
            }

            if (Debuggable.isDebug()) {
                AliUserLog.d(TAG, "client id is valid:" + clientImsi + CLIENT_ID_SEP + clientImei);
            }
            clientId = normalizedClientId(clientImsi, clientImei);
            if (Debuggable.isDebug()) {
                AliUserLog.d(TAG, "normarlize, imsi:" + imsi + ",imei:" + imei + ",newClientId:" + clientId);
            }
            // Written back even when nothing changed, so the stored id always has the normalized
            // form.
            editor.putString("clientId", clientId);
            editor.commit();
        } else {
            if (Debuggable.isDebug()) {
                AliUserLog.d(TAG, "client is is not valid, imei:" + imei + ",imsi:" + imsi);
            }
            // Invalid identifiers get a fresh timestamp, so a new device without readable ids
            // still gets a 31-character id.
            if (!isValid(imei)) {
                imei = getTimeStamp();
            }

            if (!isValid(imsi)) {
                imsi = getTimeStamp();
            }
            clientId = normalizedClientId(imsi, imei);
            if (Debuggable.isDebug()) {
                AliUserLog.d(TAG, "normalize, imei:" + imei + ",imsi:" + imsi + ",newClientId:" + clientId);
            }
            editor.putString("clientId", clientId);
            editor.commit();
        }

        return clientId;
    }

    /**
     * 返回是否有效信息，防止返回的为NUll，unknown或为0的信息
     * @param clientId
     * @return
     */
    private boolean isValid(String clientId) {
        // Null, blank, "unknown", "null" (case-insensitive), all zeros, or 5 or fewer characters
        // after trimming is invalid. For example, "12345" is invalid and "123456" is valid.
        if (clientId == null || clientId.trim().length() == 0) {
            return false;
        }
        String localClientId = clientId.trim();
        return !(localClientId.equalsIgnoreCase(UNKNOWN) || localClientId.equalsIgnoreCase(NULL) || localClientId.matches(ANY_ZERO_STR) || localClientId.length() <= HARDWARD_INVALID_LEN);
    }

    private boolean isValidClientID(String clientId) {
        if (TextUtils.isEmpty(clientId)) {
            return false;
        }
        // The class is the union of a-z, A-Z and 0-9. With the escaped bar in between, a match is
        // exactly 31 characters long.
        return clientId.matches("[[a-z][A-Z][0-9]]{" + IMEI_LEN + "}" + REG_CLIENT_ID_SEP + "[[a-z][A-Z][0-9]]{" + IMEI_LEN + "}");
    }

    /**
     * 获取一个15位的字符串，非字母数字的字符以0替换
     * 
     * @param str
     * @return
     */
    private String normalize(String str) {
        // An invalid input becomes a timestamp. It is then padded and cut to 15, so the
        // 10-character "8612345678" becomes "861234567812345", and any remaining non-alphanumeric
        // byte becomes '0'.
        if (!isValid(str)) {
            str = getTimeStamp();
        }
        str = (str + "123456789012345").substring(0, IMEI_LEN);
        str = replaceNonHexChar(str);
        return str;
    }

    private String replaceNonHexChar(String str) {
        if (!TextUtils.isEmpty(str)) {
            // Works on bytes in the default charset. Each byte outside ASCII letters and digits
            // becomes 48, the code of '0', so "35-12" becomes "35012".
            byte[] strByte = str.getBytes();
            for (int i = 0; i < strByte.length; i++) {
                // 如果不是ASCII码表中的A-Z,a-z,0-9的话使用0替换
                if (!isDigitOrAlphaBelta(strByte[i])) {
                    strByte[i] = 48;
                }
            }
            str = new String(strByte);
        }
        return str;
    }

    /**
     * 是否是有效字符，ASCII码表中的A-Z,a-z,0-9内的字符返回TRUE
     * @param b
     * @return
     */
    private boolean isDigitOrAlphaBelta(byte b) {
        // The ranges are 48–57 for digits, 97–122 for lowercase and 65–90 for uppercase. Bytes of
        // non-ASCII characters are negative as Java bytes and fail all three.
        return (b >= 48 && b <= 57) || (b >= 97 && b <= 122) || (b >= 65 && b <= 90);
    }

    /**
     * 返回规格化后的信息
     * @param clientImsi
     * @param clientImei
     * @return
     */
    private String normalizedClientId(String clientImsi, String clientImei) {
        return normalize(clientImsi) + CLIENT_ID_SEP + normalize(clientImei);
    }

    public String getTimeStamp() {
        // Formats the current time with the shared `SimpleDateFormat`. Concurrent callers share
        // that one instance.
        return format.format(Long.valueOf(System.currentTimeMillis()));
    }
}
