package com.selrovel.msgpack.rpc;

/**
 * Filter is a functional interface defines how to alter the request
 *
 */
public interface Filter {
    /**
     *  
     * @param context request context
     */
    void filter(Context context);
}
