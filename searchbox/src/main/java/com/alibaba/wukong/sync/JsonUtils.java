/*
 * Static helpers for the sync layer. They map a service class and action to a request path, and
 * turn header and extra maps into JSON text and back so SyncDatabase can store them as columns.
 * They also produce lowercase MD5 hex strings and deserialize payloads through the codec
 * registered under "p". Parse and serialize failures are printed and swallowed, so callers get
 * null or partial results instead of exceptions.
 */
package com.alibaba.wukong.sync;

import android.text.TextUtils;

import com.selrovel.codec.Codec;
import com.selrovel.codec.CodecFactory;

import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * Returns null when the class is null, the action is empty, or the class has no simple name,
     * as with anonymous classes.
     */
    public static String buildPath(Class<?> clazz, String action) {
        if (clazz == null || TextUtils.isEmpty(action)) {
            return null;
        }
        String name = clazz.getSimpleName();
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // Everything from the last "Service" onward is cut, so a class named "AuthService" with
        // action "get" gives "/r/Auth/get", and a name without "Service" is used whole.
        int index = name.lastIndexOf("Service");
        if (index != -1) {
            name = name.substring(0, index);
        }
        return "/r/" + name + "/" + action;
    }

    /**
     * Returns null only for a null or empty map; if every entry is skipped the result is "{}". A
     * JSONException stops the loop, and the entries already added are still returned.
     */
    public static String mapToJson(Map<String, List<String>> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        final JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                String key = entry.getKey();
                List<String> value = entry.getValue();
                // Entries with an empty key or a null or empty list are dropped, so they read back
                // from parseJsonMap as absent keys.
                if (TextUtils.isEmpty(key) || value == null || value.isEmpty()) {
                    continue;
                }
                json.put(key, new JSONArray(value));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Returns null for empty input. Malformed JSON yields an empty map, and a failure partway
     * keeps the keys read before it.
     */
    public static Map<String, List<String>> parseJsonMap(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        Map<String, List<String>> map = new HashMap<String, List<String>>();
        try {
            final JSONObject json = new JSONObject(content);
            final Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // getJSONArray throws when a value is not an array, which ends parsing at that
                // key.
                List<String> value = jsonArrayToList(json.getJSONArray(key));
                map.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Each element goes through optString, so non-string elements come back as their string form.
     */
    private static List<String> jsonArrayToList(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        int length = jsonArray.length();
        List<String> list = new ArrayList<String>(length);
        for (int i = 0; i < length; i++) {
            list.add(jsonArray.optString(i));
        }
        return list;
    }

    /**
     * A null array gives null, but an empty array still digests to a 16-byte hash and a
     * 32-character string. A missing MD5 provider becomes an unchecked IllegalStateException.
     */
    public static String md5Hex(byte[] bytes) {
        try {
            if (bytes == null) {
                return null;
            } else {
                MessageDigest digest = null;
                digest = MessageDigest.getInstance("MD5");
                return bytesToHex(digest.digest(bytes));
            }
        } catch (GeneralSecurityException gse) {
            throw new IllegalStateException("Security exception", gse);
        }
    }

    private static String bytesToHex(byte[] bytes) {
        // Null or empty input gives null, which md5Hex never passes since a digest is always 16
        // bytes.
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        // Each byte becomes exactly two hex characters, so the capacity is twice the byte count.
        StringBuilder builder = new StringBuilder(bytes.length << 1);
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xff treats the byte as unsigned, so -1 prints as "ff". Values below
            // 0x10 get a leading zero, so 0x0A becomes "0a" rather than "a".
            if (((int) bytes[i] & 0xff) < 0x10)
                builder.append("0");
            builder.append(Integer.toHexString((int) bytes[i] & 0xFF));
        }
        return builder.toString();
    }

    /**
     * Any codec exception is printed and null is returned, so callers must check for null before
     * using the array.
     */
    public static Object[] deserialize(final byte[] data, final Type[] types) {
        Codec codec = CodecFactory.codecFor("p");
        Object[] result = null;
        try {
            result = codec.deserializeArray(data, types);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads a flat object into string values via getString. It returns null for empty input, and
     * on a JSONException it returns the entries parsed before the failure.
     */
    public static Map<String, String> parseJsonStringMap(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        Map<String, String> map = new HashMap<String, String>();
        try {
            final JSONObject json = new JSONObject(content);
            final Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = json.getString(key);
                map.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Null keys are skipped and other keys are stored by toString(). Values go to JSONObject.put
     * as they are, and parseJsonStringMap later reads them back as strings.
     */
    public static <K,V> String genericMapToJson(Map<K,V> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        final JSONObject json = new JSONObject();
        try {
            for (Map.Entry<K,V> entry : map.entrySet()) {
                K key = entry.getKey();
                if (key == null) {
                    continue;
                }
                json.put(key.toString(), entry.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
