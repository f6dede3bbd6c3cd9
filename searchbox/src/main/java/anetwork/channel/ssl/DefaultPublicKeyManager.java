/*
 * Provides a built-in public key made from fixed modulus and exponent bytes and wrapped in a
 * ParcelableSslPublicKey. getInstance returns the holder's instance, whose constructor builds the
 * key with sequence number 1 and error code 0. getPublicKey then returns that same shared object
 * under the instance lock.
 */
package anetwork.channel.ssl;

import android.content.Context;

import anetwork.channel.http.NetworkSdkSetting;
import anetwork.channel.util.HexUtil;

import mtopsdk.common.util.TBSdkLog;

public class DefaultPublicKeyManager {

    private static final byte[] PUBLIC_KEY_MODULUS = HexUtil
            .hexStringToBytes(
                    "b5367979ed47a013d3166eec69be7f8ce8e9a960f5c82aefd6f378d58ab3e70d202e5b393ab70172140ae0159a4db7618a932d01b41e48db55cc89b97e184e089951e77c72a0d26903eb4b6f0ef2f39de6ef8ae9b2cf375853589ca756554c800710d9e390d9430311fc26dec37771ec23178e0a7063746aa8ccce41f5ed09ff"
            );

    private static final byte[] PUBLIC_KEY_EXPONENT = {0x01, 0x00, 0X01};

    /**
     * The field is static, so every construction of a manager replaces it; the holder creates only
     * one manager.
     */
    private static ParcelableSslPublicKey publicKey = null;

    DefaultPublicKeyManager() {
        initPublicKey();
    }

    public synchronized static DefaultPublicKeyManager getInstance() {
        return DefaultPublicKeyHolder.INSTANCE;
    }

    private static void initPublicKey() {
        Context mContext = NetworkSdkSetting.context;
        // The context is only logged when it is null; the key does not depend on it.
        if (mContext == null) {
            TBSdkLog.i("ANet.DefaultPublicKey", "context:" + mContext);
        }
        publicKey = new ParcelableSslPublicKey(PUBLIC_KEY_MODULUS, PUBLIC_KEY_EXPONENT, 1, 0);
    }

    public synchronized ParcelableSslPublicKey getPublicKey() {
        return publicKey;
    }
}
