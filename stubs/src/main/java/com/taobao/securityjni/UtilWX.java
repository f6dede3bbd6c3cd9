/*
 * Stand-in for the security SDK's data encryption (com.taobao.securityjni.UtilWX), a native library
 * that no registry serves. Put encrypts with AES under a key made from the app's package and the
 * context's extData, and answers Base64; Get undoes it, or answers null.
 */
package com.taobao.securityjni;

import android.content.ContextWrapper;
import android.util.Base64;

import com.taobao.securityjni.tools.DataContext;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class UtilWX {
    private final ContextWrapper context;

    public UtilWX(ContextWrapper context) {
        this.context = context;
    }

    public String Put(String text) {
        return Put(text, null);
    }

    public String Get(String text) {
        return Get(text, null);
    }

    public String Put(String text, DataContext dataContext) {
        try {
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, dataContext).doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public String Get(String text, DataContext dataContext) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, dataContext).doFinal(Base64.decode(text, Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    private Cipher cipher(int mode, DataContext dataContext) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(context.getPackageName().getBytes("UTF-8"));
        if (dataContext != null && dataContext.extData != null) {
            digest.update(dataContext.extData);
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(digest.digest(), 0, 16, "AES"));
        return cipher;
    }
}
