/*
 * Adds a "dt" header with value "p" to each outgoing request, along with a timeout of 20000 or 100
 * depending on whether SyncNetwork reports a live connection. The one instance comes from
 * FilterHolder, and the constructor is package-private.
 */
package com.alibaba.wukong.sync;

import com.selrovel.msgpack.rpc.Context;
import com.selrovel.msgpack.rpc.Filter;
import com.selrovel.protocol.core.Request;

public class RequestHeaderFilter implements Filter {
    public static RequestHeaderFilter getInstance() {
        return FilterHolder.instance;
    }

    RequestHeaderFilter() {
    }

    @Override
    public void filter(final Context context) {
        final Request.Builder builder = context.getRequestBuilder();
        builder.header("dt", "p");
        // short timeout while the connection is down
        if (SyncNetwork.getInstance().isConnected()) {
            builder.timeout(20000L);
        } else {
            builder.timeout(100L);
        }
    }
}
