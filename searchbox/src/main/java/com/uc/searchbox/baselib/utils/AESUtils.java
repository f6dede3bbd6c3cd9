/*
 * Encrypts and decrypts raw bytes with AES and no padding, so the input length must be a multiple
 * of 16 bytes or doFinal throws IllegalBlockSizeException. A non-null iv selects CBC mode, and a
 * null iv selects ECB mode. The key and IV strings become bytes through the platform default
 * charset, so the key must give 16, 24 or 32 bytes and the IV exactly 16.
 */
package com.uc.searchbox.baselib.utils;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {

    private static final String TRANSFORMATION = "AES/ECB/NoPadding";

    private static final String IV_TRANSFORMATION = "AES/CBC/NoPadding";

    public static byte[] decrypt(String iv, String key, byte[] data)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
        // The mode depends only on whether iv is null, and the init call below has to branch the
        // same way: ECB rejects an IV and CBC needs one.
        Cipher cipher = Cipher.getInstance(iv != null ? IV_TRANSFORMATION : TRANSFORMATION);
        if (iv != null) {
            // 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, keySpec, new IvParameterSpec(iv.getBytes()));
        } else {
            cipher.init(2, keySpec);
        }
        return cipher.doFinal(data);
    }

    public static byte[] encrypt(String iv, String key, byte[] data)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance(iv != null ? IV_TRANSFORMATION : TRANSFORMATION);
        if (iv != null) {
            // 1 is Cipher.ENCRYPT_MODE; the same key and iv must be passed to decrypt to get the
            // data back.
            cipher.init(1, keySpec, new IvParameterSpec(iv.getBytes()));
        } else {
            cipher.init(1, keySpec);
        }
        return cipher.doFinal(data);
    }
}
