package com.ali.user.mobile.db;

import android.content.ContextWrapper;

/**
 * Readies the security library that DataEncryptor encrypts with; the library in this app needs no
 * set-up.
 */
public class DataEncryptorUtils {

    public static void init(ContextWrapper context) {
    }
}
