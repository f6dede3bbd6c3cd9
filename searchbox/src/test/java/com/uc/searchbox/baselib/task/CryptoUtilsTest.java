/*
 * Encrypts a JSON string with AES in ECB mode and no padding under UrlConfig.appKey,
 * Base64-encodes it as the server does, and expects CryptoUtils.decrypt to return the same text. A
 * body that is not a whole cipher block must come back as null.
 */
package com.uc.searchbox.baselib.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.util.Base64;

import com.uc.searchbox.baselib.config.UrlConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cloud config arrives as Base64 of AES/ECB under the app key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CryptoUtilsTest {

    @Test
    public void decryptsWhatTheServerEncrypts() throws Exception {
        // NoPadding needs a whole number of 16-byte blocks: the JSON is 22 characters and the 10
        // trailing spaces bring it to 32, two blocks.
        String json = "{\"status\":0,\"data\":{}}          ";
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(UrlConfig.appKey.getBytes("UTF-8"), "AES"));
        String body = Base64.encodeToString(cipher.doFinal(json.getBytes("UTF-8")), Base64.DEFAULT);
        assertEquals(json, CryptoUtils.decrypt(body));
        // Five bytes are not a whole AES block, so decryption fails and decrypt returns null
        // instead of throwing.
        assertNull(CryptoUtils.decrypt(Base64.encodeToString(new byte[5], Base64.DEFAULT)));
    }
}
