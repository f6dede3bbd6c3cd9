package com.selrovel.protocol.core;

/**
 * Marks that a poll found nothing to send.
 */
public final class EmptyRequest {
	public static final Message instance = new Message<String, Void>("");

	private EmptyRequest() {
	}
}
