/*
 * Applies one timeout, chosen when the filter is built, to every request that passes through this
 * RPC filter.
 */
package com.alibaba.wukong.im.base;

import com.selrovel.msgpack.rpc.Context;
import com.selrovel.msgpack.rpc.Filter;

public class RequestTimeoutFilter implements Filter {

    /**
     * Only written in the constructor, so every request this instance filters gets the same value.
     */
    private long mTimeout = 20 * 1000L;

    public RequestTimeoutFilter(long timeout) {
        // A zero or negative timeout keeps the default 20 * 1000 = 20000 ms.
        if (timeout > 0) {
            mTimeout = timeout;
        }
    }

    @Override
    public void filter(Context context) {
        context.getRequestBuilder().timeout(mTimeout);
    }

}
