/*
 * Hands out gateway proxies by passing every request to the RpcFactory it was given.
 */
package com.ali.user.mobile.rpc;

public class RpcManager {
    private final RpcFactory factory;

    public RpcManager(RpcFactory factory) {
        this.factory = factory;
    }

    public <T> T getRpcProxy(Class<T> clazz) {
        return factory.getRpcProxy(clazz);
    }
}
