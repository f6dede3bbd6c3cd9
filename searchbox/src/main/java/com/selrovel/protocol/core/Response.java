/*
 * Represents a reply whose start line is a numeric status. Builder starts a response for a given
 * request and copies most of that request's headers into it, so that header and payload can be
 * added before build. It skips headers starting with "x-" and any whose name occurs within
 * NO_REPLY.
 */
package com.selrovel.protocol.core;

import java.util.Map;

public class Response extends Message<Integer, Void> {

	public Response(Integer status) {
		super(status);
	}

	public Response(Integer status, MessageID messageID) {
		super(status, messageID);
	}

	public static Response response(Request request, int status) {
		// Reuses the request's MessageID so that the reply matches its request.
		return new Response(status, request.getMessageID());
	}

	public static Builder response(Request request, Constants.Status status) {
		return new Builder(request, status);
	}

	public Constants.Status status() {
		// Maps the numeric status in the start line to a Constants.Status.
		return Constants.Status.valueOf(startline);
	}

	public static final class Builder {

		Response response;

		// headers that are not copied from the request into the response
		static final String NO_REPLY = "zip len via";

		Builder(Request request, Constants.Status status) {
			super();
			response = new Response(status.code);
			for (Map.Entry header : request.getHeaders().entrySet()) {
				// Headers prefixed with "x-" are never echoed back.
				if (((String) header.getKey()).startsWith("x-")) {
					continue;
				}
				// This is a substring test on the whole string, so zip, len and via are dropped,
				// and so is any shorter name found inside it, such as "a".
				if (NO_REPLY.contains((String) header.getKey())) {
					continue;
				}
				((Map) response.getHeaders()).put(header.getKey(), header.getValue());
			}
		}

		public Builder header(String name, String value) {
			response.header(name, value);
			return this;
		}

		public Builder payload(byte[] payload) {
			response.payload(payload);
			return this;
		}

		public Response build() {
			return response;
		}
	}
}
