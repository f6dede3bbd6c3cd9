/*
 * A lazy, per-class singleton cache: the first request builds an instance with the no-argument
 * constructor, and later requests return that same object.
 */
package com.ali.user.mobile.rpc;

import java.util.HashMap;
import java.util.Map;

/**
 * One shared instance of each RPC class.
 */
public class RpcBeanFactory {
    private static final Map<Class<?>, Object> BEANS = new HashMap<Class<?>, Object>();

    /**
     * Synchronized, so two threads asking at once get one instance.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T getBean(Class<T> clazz) {
        Object bean = BEANS.get(clazz);
        if (bean == null) {
            try {
                bean = clazz.newInstance();
            } catch (Exception e) {
                // A failed construction is rethrown and nothing is cached, so the next call tries
                // again.
                throw new IllegalStateException(e);
            }
            BEANS.put(clazz, bean);
        }
        return (T) bean;
    }
}
