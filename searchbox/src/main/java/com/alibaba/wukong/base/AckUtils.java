/*
 * Acknowledges pushed messages over a ReplyChannel, logging and tracing each outcome. ackSuccess
 * reports success only while a user is logged in and otherwise fails with "not login". A null
 * channel makes both methods skip the reply.
 */
package com.alibaba.wukong.base;

import android.util.Log;

import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.auth.AuthService;
import com.selrovel.service.dispatch.ReplyChannel;

/**
 * wrap ack
 *
 */
public class AckUtils {

    public static void ackSuccess(ReplyChannel channel) {
        if (null != channel) {
            // isLogin throws IllegalStateException if AuthService has not been initialized.
            if (AuthService.getInstance().isLogin()) {
                Log.v("WKLog", "ack succ");
                TraceUtils.infoOnce(
                        "[TAG] WK ack", "[Auth] ack succ", "base");
                channel.success();
            } else {
                Log.w("WKLog", "ack fail, not login");
                TraceUtils.errorOnce(
                        "[TAG] WK ack", "[Auth] ack fail not login", "base");
                channel.failed("not login");
            }
        }
    }

    public static void ackFailed(ReplyChannel channel, String code) {
        // Logs and traces even when the channel is null, unlike ackSuccess, which does nothing
        // then.
        Log.w("WKLog", "ack fail");
        TraceUtils.errorOnce(
                "[TAG] WK ack", "[Auth] ack fail " + code, "base");
        if (null != channel) {
            channel.failed(code);
        }
    }
}
