/*
 * Stand-in for the security SDK's signed device body (com.taobao.securityjni.SecBody), a native
 * library that no registry serves. The body it makes is a SHA-1 over the app's package and the
 * given time, not the SDK's encrypted device token.
 */
package com.taobao.securityjni;

import android.content.ContextWrapper;

import java.security.MessageDigest;

public class SecBody {
    private final ContextWrapper context;

    public SecBody(ContextWrapper context) {
        this.context = context;
    }

    public String getSecBodyData(String time) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1")
                    .digest((context.getPackageName() + time).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
