package com.selrovel.protocol.core;

/**
 * Marks that a poll found nothing to send.
 */
public final class EmptyRequest {
	public static final Message2 instance = new Message2<String, Void>("");

	private EmptyRequest() {
	}
}
