/*
 * Turns each call on an RPC interface proxy into an asynchronous request whose result goes to the
 * RequestHandler passed as the last argument. invoke names the request from the interface and
 * method, and lets the handler's filters edit the builder before and after the other arguments are
 * serialized into the payload. It can merge the call with an equal pending one, and otherwise
 * sends it through LWP with a ResponseDispatcher as the reply. Errors raised while building or
 * sending go to the handler's caught method.
 */
package com.selrovel.msgpack.rpc;

import com.selrovel.codec.Codec;
import com.selrovel.codec.CodecFactory;
import com.selrovel.model.ResourcePaths;
import com.selrovel.msgpack.Deduplicate;
import com.selrovel.msgpack.NoAuth;
import com.selrovel.msgpack.RpcName;
import com.selrovel.annotation.RpcMethod;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.Reply;
import com.selrovel.protocol.attribute.Attributes;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * wrap the asynchronous request
 * NOTE: the last parameter must be a RequestHandler
 *
 */
public class RpcInvocationHandler implements InvocationHandler {
	private static String adaptorName = "Adaptor";
	private String appName = null;
	private String alias = null;
	/**
	 * Shared with ResponseDispatcher, which removes entries when responses arrive; every access
	 * synchronizes on this list.
	 */
	final List<PendingCall> pendingCalls = new ArrayList<PendingCall>();

	public RpcInvocationHandler(String appName, String alias) {
		super();
		this.appName = appName;
		this.alias = alias;
	}

	@SuppressWarnings({ "unchecked" })
	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		Class<?>[] parameterTypes = method.getParameterTypes();
		if (0 == parameterTypes.length
				|| !RequestHandler.class
						.isAssignableFrom(parameterTypes[parameterTypes.length - 1])) {
			throw new IllegalArgumentException(
					"RequestHandler should be the last parameter at: "
							+ method.getName());
		}
		// The handler's index comes from the declared parameter count, and the arguments before it
		// become the payload.
		RequestHandler<Object> handler = (RequestHandler<Object>) args[parameterTypes.length - 1];
		try {
			Request.Builder builder = Request.request(this
					.buildRequestName(method));
			Object mid=handler.get("mid");
			if(mid!=null){
				// The mid context value is sent with " 0" appended, so 42 becomes "42 0".
				builder.header("mid", mid+" 0");
			}
			// The builder is read back after each filter stage because filters may replace it
			// through setRequestBuilder.
			handler.setRequestBuilder(builder);
			handler.getRequestFilterChain().runBeforeFilters(handler);
			builder = handler.getRequestBuilder();
			builder = this.applyPayload(builder, args);
			handler.setRequestBuilder(builder);
			handler.getRequestFilterChain().runAfterFilters(handler);
			Request request = handler.getRequestBuilder().build();
			if (method.isAnnotationPresent(NoAuth.class)) {
				request.attr(Attributes.NO_AUTH).set(true);
			}
			Deduplicate deduplicate = method.getAnnotation(Deduplicate.class);
			ResponseDispatcher dispatcher = new ResponseDispatcher(this,
					handler);
			// With Deduplicate, an equal pending call takes on this handler and no second request
			// is sent; otherwise this call is registered until its response arrives.
			if (deduplicate != null) {
				synchronized (pendingCalls) {
					PendingCall call = new PendingCall(method.getName(), args);
					int startIdx = pendingCalls.indexOf(call);
					if (startIdx != -1) {
						pendingCalls.get(startIdx).dispatcher
								.addHandler(handler);
						return null;
					} else {
						dispatcher.setCall(call);
						call.setDispatcher(dispatcher);
						pendingCalls.remove(call);
						pendingCalls.add(call);
					}
				}
			}
			// Methods marked RpcMethod go through askOnce, and all others use ask.
			this.sendRequest(
					request,
					dispatcher,
					method.isAnnotationPresent(RpcMethod.class) ? false : true);
		} catch (Exception e) {
			handler.caught(null, e);
		}
		// Because null is always returned, a proxied method must not declare a primitive return
		// type, or the proxy throws NullPointerException.
		return null;
	}

	/**
	 * Builds the request path from the prefix, the service name and the method name
	 * @param method
	 * @return resource path
	 */
	protected String buildRequestName(Method method) {
		// parsing out the namespace
		String namespace = ResourcePaths.stripServiceSuffix(method
				.getDeclaringClass().getSimpleName());
		final StringBuilder stringBuilder = new StringBuilder(
				ResourcePaths.RESOURCE_PREFIX);
		// Only whether appName is set matters: it inserts the adaptor segment, giving prefix +
		// Adaptor + separator + namespace + separator + method. A class-level alias replaces the
		// derived namespace, and a method RpcName replaces the method name.
		if (null != appName) {
			stringBuilder.append(adaptorName).append(ResourcePaths.SEPARATOR);
		}
		namespace = (null != alias) ? alias : namespace;
		// Get the name of the method called.
		String methodName = method.getName();
		RpcName methodAnnotation = method.getAnnotation(RpcName.class);
		if (methodAnnotation != null) {
			methodName = methodAnnotation.value();
		}
		// Return the full namespace and method name.
		return stringBuilder.append(namespace).append(ResourcePaths.SEPARATOR)
				.append(methodName).toString();
	}

	/**
	 * Serializes all arguments but the trailing handler into the payload
	 * @throws IOException
	 * @throws IllegalAccessException
	 */
	protected Request.Builder applyPayload(Request.Builder builder, Object[] args)
			throws IOException, IllegalAccessException {
		// When the handler is the only argument, no payload is set. The codec is chosen by the
		// builder's first dt header, or "p" when there is none.
		if (null != args && args.length > 1) {
			List<String> vals = builder.headers("dt");
			String dataType = "p";
			if (vals != null && !vals.isEmpty()) {
				dataType = vals.get(0);
			}
			Object[] params = new Object[args.length - 1];
			for (int i = 0; i < params.length; i++) {
				params[i] = args[i];
			}
			Codec codec = CodecFactory.codecFor(dataType);
			builder = builder.payload(codec.serialize(params,false));
		}
		return builder;
	}

	private void sendRequest(Request request, Reply<Response> handler,
			boolean persistent) {
		if (!persistent) {
			LWP.askOnce(request, handler);
		} else {
			LWP.ask(request, handler);
		}
	}
}
