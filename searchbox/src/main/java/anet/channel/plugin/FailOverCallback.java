/*
 * Wraps a caller's RequestCallback so that response codes also update FailOverPlugin's failure
 * window. Each 5xx code counts as a failure and any other code clears the window; every call is
 * then forwarded unchanged to the wrapped callback.
 */
package anet.channel.plugin;

import anet.channel.RequestCallback;
import anet.channel.util.ALog;
import anet.channel.util.ALog.Level;

import java.util.List;
import java.util.Map;

class FailOverCallback implements RequestCallback {
    final RequestCallback target;
    final FailOverPlugin owner;

    FailOverCallback(FailOverPlugin owner, RequestCallback target) {
        this.owner = owner;
        this.target = target;
    }


    @Override public void a(int httpCode, Map<String, List<String>> map) {
        if(ALog.isPrintLog(Level.D)) {
            ALog.d("FailOverPlugin hook onResponseCode", null);
        }
        // The range is 500 through 599: for example, 503 records a failure while 404 resets the
        // count.
        if(httpCode >= 500 && httpCode < 600) {
            owner.recordFailure();
        } else {
            owner.resetFailures();
        }
        target.a(httpCode, map);
    }

    @Override public void a(byte[] bytes, long l, boolean b) {
        target.a(bytes, l, b);
    }

    @Override public void b(int i, String s) {
        target.b(i, s);
    }
}
