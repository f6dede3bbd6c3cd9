package com.selrovel.msgpack.rpc;

import com.selrovel.protocol.core.Request;

public interface Context {
	/**
	 * @return the context value stored under the key
	 */
	Object get(String key);
	/**
	 * Filters may replace the builder; it is read back after each filter stage.
	 */
	public Request.Builder getRequestBuilder();
	public void setRequestBuilder(Request.Builder request);
}
