package com.selrovel.protocol.core;

import java.util.Map;

public final class Response$Builder {

	Response response;

	// headers that are not copied from the request into the response
	static final String NO_REPLY = "zip len via";

	/**
	 * Copies the request headers into the response, except names starting with "x-" and those
	 * matched by NO_REPLY.
	 */
	Response$Builder(Request request, Constants$Status status) {
		super();
		response = new Response(status.code);
		for (Map.Entry header : request.getHeaders().entrySet()) {
			if (((String) header.getKey()).startsWith("x-")) {
				continue;
			}
			// This is a substring test, so any name found inside "zip len via", such as "en", is
			// skipped as well.
			if (NO_REPLY.contains((String) header.getKey())) {
				continue;
			}
			((Map) response.getHeaders()).put(header.getKey(), header.getValue());
		}
	}

	public Response$Builder header(String name, String value) {
		response.header(name, value);
		return this;
	}

	public Response$Builder payload(byte[] payload) {
		response.payload(payload);
		return this;
	}

	public Response build() {
		return response;
	}

}
