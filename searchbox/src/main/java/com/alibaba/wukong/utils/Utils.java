/*
 * Turns nullable boxed values and text into primitives with zero or a default, converts objects to
 * and from JSON with one shared Gson, and adds URL encoding, local-url checks, sorted insert,
 * random ids and hex digests. Most helpers report a null or bad input by returning 0, null or the
 * input rather than throwing.
 */
package com.alibaba.wukong.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Null-safe unboxing, number parsing and JSON helpers of the SDK.
 */
public class Utils {
    /**
     * Gson is thread-safe, so one instance serves all callers.
     */
    private static final Gson GSON = new Gson();

    protected Utils() {
    }

    public static long longValue(Long value) {
        return value == null ? 0 : value;
    }

    public static int intValue(Integer value) {
        return value == null ? 0 : value;
    }

    public static int intValue(Integer value, int defaultValue) {
        return value == null ? defaultValue : value;
    }

    public static boolean booleanValue(Boolean value) {
        return value != null && value;
    }

    /**
     * 0 for null or text that is no number.
     */
    public static long toLong(String text) {
        try {
            // trim allows surrounding spaces, so " 42 " gives 42; a value past the long range
            // throws NumberFormatException and so also yields 0.
            return text == null ? 0 : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int toInt(String text) {
        try {
            return text == null ? 0 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * null for null.
     */
    public static String toJson(Object object) {
        return object == null ? null : GSON.toJson(object);
    }

    /**
     * The string map in the JSON text; null for empty or bad text.
     */
    public static Map<String, String> fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // The anonymous TypeToken subclass keeps the generic Map<String, String> type, which a
            // plain class literal would lose.
            return GSON.fromJson(json, new TypeToken<Map<String, String>>() {
            }.getType());
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String utf8Encode(String text) {
        if (text == null) {
            return null;
        }
        try {
            // Form encoding: a space becomes "+", so "a b&c" becomes "a+b%26c".
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * A url that is neither http(s) nor a media id ("@...") names a local file.
     */
    public static boolean isLocalUrl(String url) {
        return !TextUtils.isEmpty(url) && !url.startsWith("http://") && !url.startsWith("https://")
                && !url.startsWith("@");
    }

    /**
     * Inserts item where it keeps the sorted list sorted.
     */
    public static <T extends Comparable<? super T>> void sortAdd(List<T> list, T item) {
        // The list must already be sorted by natural order. A miss returns -(insertion point)-1,
        // so -3 maps to index 2; a hit inserts at the found index, next to the equal item.
        int index = Collections.binarySearch(list, item);
        list.add(index < 0 ? -index - 1 : index, item);
    }

    /**
     * A random id.
     */
    public static long uuid() {
        // Only the high 64 bits of a random UUID, so the id can be negative, and four of those
        // bits are the fixed version number.
        return UUID.randomUUID().getMostSignificantBits();
    }

    public static String md5(String text) {
        return text == null ? null : digestToHex(text.getBytes(java.nio.charset.Charset.forName("UTF-8")), "MD5");
    }

    public static String digestToHex(byte[] data, String algorithm) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(data);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff gives the unsigned value, e.g. byte -1 becomes 255 and prints as "ff";
                // %02x pads 10 to "0a", so each byte takes two characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
