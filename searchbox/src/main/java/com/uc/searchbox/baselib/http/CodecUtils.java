package com.uc.searchbox.baselib.http;

import android.util.Base64;

/**
 * Base64 for bytes that are kept as text.
 */
public class CodecUtils {

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
