/*
 * Decodes a Base64 string with default flags and AES-decrypts it with the API key, turning the
 * bytes into text with the platform charset; on a decryption error it logs the error and returns
 * null.
 */
package com.uc.searchbox.baselib.task;

import android.util.Base64;

import com.uc.searchbox.baselib.engine.ServerUrls;
import com.uc.searchbox.baselib.utils.AESUtils;
import com.uc.searchbox.baselib.utils.LibLogger;

public class TaskUtils {
    public static String decrypt(String as) {
        byte[] decode = Base64.decode(as, 0);
        String decryptString = null;
        try {
            byte[] Bytes = AESUtils.decrypt(null, ServerUrls.HTTP_API_KEY, decode);
            decryptString = new String(Bytes);
        } catch (Exception e) {
            LibLogger.e(HttpTask.TAG, "decrypt failed", e);
        }
        return decryptString;
    }
}
