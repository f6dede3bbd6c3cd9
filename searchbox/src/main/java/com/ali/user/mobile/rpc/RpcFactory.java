package com.ali.user.mobile.rpc;

/**
 * Makes the gateway facades for a service; each facade is one shared instance.
 */
public class RpcFactory {

    public RpcFactory(Object owner) {
    }

    public <T> T getRpcProxy(Class<T> clazz) {
        return RpcBeanFactory.getBean(clazz);
    }
}
