package com.selrovel.msgpack.rpc;

import com.selrovel.model.ErrorMessage;

import java.lang.reflect.Type;

/**
 * A request handler is responsible for accepting rpc results and handling
 * errors.
 *
 */
public interface RequestHandler<T> extends Context{
    /**
     * The rpc Success callback
     * @param response object
     */
	void onSuccess(T response);

	/**
	 * The error handler callback
	 * @param errorMessage error
	 * @param exception exception
	 */
    void caught(ErrorMessage errorMessage, Throwable exception);

	/**
	 *
	 * @return the Type of the handler
	 */
	Type getType();
	/**
	 * Its before filters run ahead of serialization and its after filters just before the request
	 * is built.
	 */
	public FilterChain getRequestFilterChain();
}
