package com.selrovel.protocol.core;

public class Response extends Message2<Integer, Void> {

	public Response(Integer status) {
		super(status);
	}

	public Response(Integer status, MessageID messageID) {
		super(status, messageID);
	}

	/**
	 * The response carries the request's message id.
	 */
	public static Response response(Request request, int status) {
		return new Response(status, request.getMessageID());
	}

	public static Response$Builder response(Request request, Constants$Status status) {
		return new Response$Builder(request, status);
	}

	public Constants$Status status() {
		// Maps the numeric status in the start line to a Constants$Status.
		return Constants$Status.valueOf(startline);
	}

}
