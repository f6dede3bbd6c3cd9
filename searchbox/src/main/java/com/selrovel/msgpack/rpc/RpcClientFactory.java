package com.selrovel.msgpack.rpc;

import com.selrovel.model.MessageMarker;
import com.selrovel.model.ProtocolMarker;
import com.selrovel.msgpack.AppName;
import com.selrovel.msgpack.RpcName;

import java.lang.reflect.Proxy;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * static Factory to create a rpc client proxy
 *
 */
public class RpcClientFactory {
	/**
	 * Entries are never removed, so each interface keeps one proxy.
	 */
	private static final ConcurrentMap<Class<?>, Object> proxyCache = new ConcurrentHashMap<Class<?>, Object>();

	/**
	 *  static method to return a rpc client proxy
	 * @param rpcInterface rpc service interface
	 * @param <T> rpc service interface class type,must be an interface extending ProtocolMarker or MessageMarker
	 * @return rpc service instance
	 */
	@SuppressWarnings("unchecked")
	public static <T> T get(Class<T> rpcInterface) {
		// Check and insert happen under one lock, so each interface gets a single
		// RpcInvocationHandler and deduplication spans all its callers.
		synchronized (proxyCache) {
			Object proxy = proxyCache.get(rpcInterface);
			if (proxy == null) {
				// These checks run only when the proxy is first created.
				if (!rpcInterface.isInterface()) {
					throw new IllegalArgumentException("Not a interface: "
							+ rpcInterface);
				}
				if (!ProtocolMarker.class.isAssignableFrom(rpcInterface) && !MessageMarker.class.isAssignableFrom(rpcInterface)) {
					throw new IllegalArgumentException(
							"Not a RPC client interface: " + rpcInterface);
				}
				AppName appAnnotation = rpcInterface.getAnnotation(AppName.class);
				// AppName only switches on the adaptor segment; RpcName on the interface replaces
				// the namespace.
				String appName = (null != appAnnotation) ? appAnnotation.value() : null;
                RpcName serivceAnnotation = rpcInterface.getAnnotation(RpcName.class);
                String alias = (null != serivceAnnotation) ? serivceAnnotation.value() : null;
				proxy = Proxy.newProxyInstance(rpcInterface.getClassLoader(),
						new Class[] { rpcInterface }, new RpcInvocationHandler(
								appName, alias));
				proxyCache.put(rpcInterface, proxy);
			}
			return (T) proxy;
		}
	}

}
