/*
 * Encrypts and decrypts byte arrays with AES, using the UTF-8 bytes of keyStr as the key. A
 * non-null ivStr selects CBC with its UTF-8 bytes as the IV, and null selects ECB with no IV.
 * Encryption adds PKCS5 padding but decryption uses none. Decrypted output therefore keeps the
 * padding bytes, and its input must be a whole number of 16-byte blocks.
 */
package com.uc.searchbox.baselib.util2;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    public static byte[] decrypt(String ivStr, final String keyStr, byte[] data)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        SecretKeySpec keySpec;
        // The key's UTF-8 length must be 16, 24 or 32 bytes, or cipher.init throws
        // InvalidKeyException; in CBC mode the IV must be 16 bytes.
        keySpec = new SecretKeySpec(keyStr.getBytes("UTF-8"), "AES");
        Cipher cipher;

        cipher = Cipher.getInstance(ivStr != null ? "AES/CBC/NoPadding" : "AES/ECB/NoPadding");

        if (ivStr != null) {
            IvParameterSpec ivSpec = new IvParameterSpec(ivStr.getBytes("UTF-8"));
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        } else {
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
        }

        byte[] decryptedText = cipher.doFinal(data);
        return decryptedText;
    }


    public static byte[] encrypt(String ivStr, final String keyStr, byte[] data)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        SecretKeySpec keySpec;
        keySpec = new SecretKeySpec(keyStr.getBytes("UTF-8"), "AES");
        Cipher cipher;

        cipher = Cipher.getInstance(ivStr != null ? "AES/CBC/PKCS5Padding" : "AES/ECB/PKCS5Padding");

        if (ivStr != null) {
            IvParameterSpec ivSpec = new IvParameterSpec(ivStr.getBytes("UTF-8"));
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        } else {
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        }

        // PKCS5 padding always adds bytes: a 20-byte input becomes 32 bytes, and a 16-byte input
        // also becomes 32, because a full padding block is appended.
        byte[] encryptedText = cipher.doFinal(data);

        return encryptedText;
    }
}
