/*
 * Filter applied before every request that sets the dt header to p and the request timeout to
 * DEFAULT_TIMEOUT, 20000 ms (20 s). getBeforeFilter lazily creates the one shared instance.
 */
package com.alibaba.wukong.im.base;

import com.selrovel.msgpack.rpc.Context;
import com.selrovel.msgpack.rpc.Filter;

public class RequestBeforeFilter implements Filter {

    static final long DEFAULT_TIMEOUT = 20000L;

    private static RequestBeforeFilter sInstance;

    public static RequestBeforeFilter getBeforeFilter() {
        if (sInstance == null) {
            sInstance = new RequestBeforeFilter();
        }

        return sInstance;
    }

    private RequestBeforeFilter() {
    }

    @Override
    public void filter(Context context) {
        context.getRequestBuilder().header("dt", "p");
        context.getRequestBuilder().timeout(DEFAULT_TIMEOUT);
    }

}
