/*
 * Derives a database password from the device's build properties: model, CPU ABI, board, hardware
 * and device are joined with slashes, hashed with MD5 and written as lowercase hex. Identical
 * build properties give the same password, so an encrypted database can be reopened after a
 * restart without storing its key.
 */
package com.alibaba.bee;

import android.annotation.TargetApi;
import android.os.Build;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceCipherGenerator implements CipherGenerator {

    @Override
    public String generate() {
        return computeKey();
    }

    private static String computeKey() {
        // MD5 of the device build properties, as lowercase hex
        String deviceInfo = deviceInfo();
        String result = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(deviceInfo.getBytes());
            result = toHex(digest.digest());
        } catch (NoSuchAlgorithmException exp) {
        }
        return result;
    }

    @TargetApi(8)
    private static String deviceInfo(){
        StringBuilder sb = new StringBuilder();
        sb.append(Build.MODEL).append("/");
        sb.append(Build.CPU_ABI).append("/");
        sb.append(Build.BOARD).append("/");
        sb.append(Build.HARDWARE).append("/");
        sb.append(Build.DEVICE);
        return sb.toString();
    }

    /**
     * Each byte is masked to 0..255 and padded to two digits, so byte 10 becomes "0a" and byte -1
     * becomes "ff"; a 16-byte MD5 digest gives 32 characters. Null or empty input gives an empty
     * string.
     */
    private static String toHex(byte[] input) {
        String hexValue = "";
        if (input != null && input.length > 0) {
            StringBuilder sb = new StringBuilder(input.length * 2);
            for (byte value : input) {
                int v = value & 0xFF;
                if (v < 16)
                    sb.append("0");
                sb.append(Integer.toHexString(v));
            }
            hexValue = sb.toString();
        }
        return hexValue;
    }
}
