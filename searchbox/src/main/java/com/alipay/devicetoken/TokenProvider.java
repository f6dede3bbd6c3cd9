/*
 * Returns a device token by trying up to three sources in order, stopping at the first one that
 * gives a usable value. A later source is tried only while a_2.a(token) returns true. The first
 * source is i.a(), then the value from d.O(context), then
 * com.alipay.apmobilesecuritysdk.a.a.a.a(context). Only if all three fail does the method pass the
 * product identifiers to com.alipay.apmobilesecuritysdk.f.a and then read the result from b.a.
 */
package com.alipay.devicetoken;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.task.d;
import com.alipay.apmobilesecuritysdk.task.e;
import com.alipay.apmobilesecuritysdk.task.i;
import com.alipay.apmobilesecuritysdk.e.b;
import com.alipay.security.mobile.module.a.a_2;

import java.util.HashMap;
import java.util.Map;

public class TokenProvider {
    public TokenProvider() {
    }

    /**
     * The method is static and synchronized, so the whole chain runs under the class lock and two
     * callers never run the steps that follow at the same time.
     */
    public static synchronized String getDeviceToken(Context context, Map<String, String> productInfo) {
        String token = i.a();

        if (a_2.a(token)) {
            e deviceIDParam = d.O(context);
            // The result of d.O is used only when it is non-null and its a() value passes the same
            // a_2.a test as the other sources.
            if (deviceIDParam != null && !a_2.a(deviceIDParam.a())) {
                token = deviceIDParam.a();
            } else {
                token = com.alipay.apmobilesecuritysdk.a.a.a.a(context);
                if (a_2.a(token)) {
                    // Only the keys utdid, tid and userId are taken from productInfo, with ""
                    // given as the fallback argument.
                    Map<String, String> args = new HashMap<String, String>();
                    args.put("utdid", a_2.a(productInfo, "utdid", ""));
                    args.put("tid", a_2.a(productInfo, "tid", ""));
                    args.put("userId", a_2.a(productInfo, "userId", ""));
                    com.alipay.apmobilesecuritysdk.f.a.R(context).a(0, args, null);
                    // The token is read through b.a only after the call above has run with these
                    // arguments.
                    token = b.a(context);
                }
            }
        }

        return token;
    }
}
