/*
 * RSA encryption of short text with a public key, returned as Base64.
 */
package com.ali.user.mobile.rpc.safe;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class Rsa {

    /**
     * The UTF-8 text encrypted with the Base64 X.509 public key, as Base64; null if it fails.
     */
    public static String encrypt(String content, String publicKey) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            // PKCS#1 v1.5 padding limits the input to the key size in bytes minus 11, for example
            // 117 bytes for a 1024-bit key; longer content throws and yields null.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // NO_WRAP keeps the result on one line with no line breaks.
            return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
