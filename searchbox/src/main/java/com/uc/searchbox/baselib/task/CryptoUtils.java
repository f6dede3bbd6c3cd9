/*
 * Converts strings to and from Base64-wrapped AES ciphertext through AesCipher, using UTF-8 both
 * ways. Each method logs and returns null on a cipher failure instead of throwing.
 */
package com.uc.searchbox.baselib.task;

import android.util.Base64;

import com.uc.searchbox.baselib.util2.AesCipher;
import com.uc.searchbox.baselib.config.UrlConfig;
import com.uc.searchbox.baselib.util2.Logger;

public class CryptoUtils {
    
    public static String decrypt(String str) {
        // This call is outside the try, so the IllegalArgumentException that Base64.decode throws
        // on bad input reaches the caller.
        byte[] data = Base64.decode(str, Base64.DEFAULT);

        String dencryptDataStr = null;
        try {
            byte[] dencryptData =
                    AesCipher.decrypt(null,UrlConfig.appKey,data);
            dencryptDataStr = new String(dencryptData, "UTF-8");
        } catch (Exception e) {
            Logger.error("HttpTask", "decrypt failed", e);
        }

        return dencryptDataStr;
    }

    public static String encrypt(String str) {
        String encryptDataStr = null;
        try {
            byte[] encryptData =
                    AesCipher.encrypt(null,"ENCRYPTION_KEY_PLACEHOLDER",str.getBytes("UTF-8"));
            // DEFAULT flags insert line breaks every 76 characters and a trailing newline.
            encryptDataStr = Base64.encodeToString(encryptData, Base64.DEFAULT);
        } catch (Exception e) {
            Logger.error("HttpTask", "encrypt failed", e);
        }
        return encryptDataStr;
    }

    
}
