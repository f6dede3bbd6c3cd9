/*
 * Computes the MD5 digest of a string as lowercase hex.
 */
package com.uc.searchbox.baselib.util2;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    /**
     * UTF-8 字节的 MD5，32 位小写十六进制
     */
    public static String hash(String text) {
        try {
            // text must be non-null; the 16-byte digest always yields 32 characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // MD5 and UTF-8 are required on every Java platform, so these exceptions are wrapped
            // unchecked instead of declared.
            throw new IllegalStateException(e);
        }
    }
}
