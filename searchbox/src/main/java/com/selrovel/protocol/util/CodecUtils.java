package com.selrovel.protocol.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Byte helpers of the lws session, and the public keys it may use, by key name.
 */
public final class CodecUtils {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * The keys Extension offers by default.
     */
    public static Map<String, byte[]> pubkeys = new HashMap<String, byte[]>();

    /**
     * The keys of the current extension.
     */
    public static Map<String, byte[]> publicKeys = pubkeys;

    private CodecUtils() {
    }

    public static byte[] encode(String text) {
        return text == null ? null : text.getBytes(UTF8);
    }

    public static String encodeToString(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
