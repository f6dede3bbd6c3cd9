/*
 * Receives the response to one sent request and fans it out to every attached RequestHandler: the
 * one given at construction and any deduplicated duplicates added later. It drops its PendingCall
 * from the owner's list, then chooses a codec from the dt header and maps the response status to
 * onSuccess or caught.
 */
package com.selrovel.msgpack.rpc;

import com.selrovel.codec.Codec;
import com.selrovel.codec.CodecFactory;
import com.selrovel.model.ErrorMessage;
import com.selrovel.protocol.android.Reply;
import com.selrovel.protocol.core.Constants.Status;
import com.selrovel.protocol.core.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Response dispatcher
 */
class ResponseDispatcher implements Reply<Response> {
	final RpcInvocationHandler owner;
	private final List<RequestHandler<Object>> handlers;
	private PendingCall call;

	public ResponseDispatcher(RpcInvocationHandler owner,
			RequestHandler handler) {
		super();
		this.owner = owner;
		this.handlers = new ArrayList<RequestHandler<Object>>();
		this.handlers.add(handler);
	}

	public void addHandler(RequestHandler<Object> handler) {
		this.handlers.add(handler);
	}

	public void setCall(PendingCall call) {
		this.call = call;
	}

	@Override
	public void on(Response response) {
		// Removal happens before dispatch and under the same lock that invoke uses, so a later
		// identical call starts a new request rather than joining a finished one.
		synchronized (owner.pendingCalls) {
			owner.pendingCalls.remove(call);
		}
		this.dispatch(response, handlers);
	}

	private void dispatch(Response response,
			List<RequestHandler<Object>> handlerList) {
		try {
			Status status = response.status();
			byte[] data = response.payload();
			Codec serialization = CodecFactory.codecFor(response.header("dt"));
			if (Status.OK == status) {
				Type type = null;
				for (RequestHandler<Object> handler : handlerList) {
					type = handler.getType();
					// Each handler decodes the payload with its own Type; a Void type or a null
					// body gives onSuccess(null).
					if (type != Void.class && data != null) {
						Object payload = serialization.deserialize(data, type);
						handler.onSuccess(payload);
					} else {
						handler.onSuccess(null);
					}
				}
			} else if (Status.INTERNAL_SERVER_ERROR == status) {
				ErrorMessage errorResponse = (ErrorMessage) serialization.deserialize(data,
						ErrorMessage.class);
				for (RequestHandler<Object> handler : handlerList) {
					handler.caught(errorResponse, null);
				}
			} else if (Status.BAD_REQUEST == status) {
				ErrorMessage errorResponse = null;
				// For 400, a body that fails to decode is ignored and replaced by an ErrorMessage
				// built from the status code and the body as UTF-8 text.
				try {
					errorResponse = (ErrorMessage) serialization.deserialize(data,
							ErrorMessage.class);
				} catch (Throwable ignore) {

				}
				if (errorResponse == null) {
					errorResponse = new ErrorMessage(status.code + "", (null != data) ? new String(
							data, "utf-8") : "");
				}
				for (RequestHandler<Object> handler : handlerList) {
					handler.caught(errorResponse, null);
				}
			} else {
				for (RequestHandler<Object> handler : handlerList) {
					handler.caught(new ErrorMessage(status.code + "", (null != data) ? new String(
							data, "utf-8") : ""), null);
				}
			}
		} catch (Exception e) {
			// Any exception, including a failed decode of a 500 body or one thrown from a handler
			// callback, is reported to every handler as caught(null, e).
			for (RequestHandler<Object> handler : handlerList) {
				handler.caught(null, e);
			}
		}
	}
}
