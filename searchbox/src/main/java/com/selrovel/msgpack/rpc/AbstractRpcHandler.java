/*
 * Base handler that holds the per-call state the RPC proxy needs: the response Type taken from the
 * subclass's type argument, a FilterChain, a key-value context map, and the request builder that
 * filters may replace.
 */
package com.selrovel.msgpack.rpc;

import com.selrovel.model.ErrorMessage;
import com.selrovel.protocol.core.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Base RequestHandler taking its response type from the generic superclass
 *
 */
public abstract class AbstractRpcHandler<T> implements RequestHandler<T>{
	private Request.Builder request=null;
	/**
	 * Resolved once at construction: for new AbstractRpcHandler<User>(){} it is User, and a
	 * subclass whose direct superclass is not parameterized fails here with ClassCastException.
	 */
	private final Type type = ((ParameterizedType) this.getClass()
			.getGenericSuperclass()).getActualTypeArguments()[0];
	private final FilterChain filerChain=new FilterChain();
	private final Map<String,Object> ctxValues=new HashMap<String,Object>();
	@Override
	public FilterChain getRequestFilterChain() {
		return filerChain;
	}
	public void addBeforeFiler(Filter filter){
		filerChain.addBeforeFilter(filter);
	}
	public void addAfterFiler(Filter filter){
		filerChain.addAfterFilter(filter);
	}
	@Override
	public Type getType() {
		return type;
	}
	/**
	 * Errors are ignored unless a subclass overrides this.
	 */
	@Override
	public void caught(ErrorMessage em, Throwable error) {

	}

	@Override
	public Object get(String key) {
		return ctxValues.get(key);
	}

	public void put(String key, Object value) {
		ctxValues.put(key, value);
	}

	@Override
	public Request.Builder getRequestBuilder() {
		return this.request;
	}

	@Override
	public void setRequestBuilder(Request.Builder builder) {
		this.request=builder;
	}

}
