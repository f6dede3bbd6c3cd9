package com.selrovel.protocol.core;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A message id and how often the message was sent again. Written in the "mid" header as
 * "id count".
 */
public final class MessageID {
	private static final AtomicInteger SEQUENCE = new AtomicInteger();
	private static final String PREFIX = Long.toHexString(UUID.randomUUID().getMostSignificantBits() & 0xffffffffL);

	private final String id;
	private final AtomicInteger count;

	public MessageID(String id, int count) {
		this.id = id;
		this.count = new AtomicInteger(count);
	}

	public static String genMid() {
		return PREFIX + Integer.toHexString(SEQUENCE.incrementAndGet());
	}

	public static MessageID newMid() {
		return new MessageID(genMid(), 0);
	}

	/**
	 * Parses the "mid" header value; null for null.
	 */
	public static MessageID parse(String value) {
		if (value == null) {
			return null;
		}
		String trimmed = value.trim();
		int space = trimmed.indexOf(' ');
		if (space < 0) {
			return new MessageID(trimmed, 0);
		}
		int count = 0;
		try {
			count = Integer.parseInt(trimmed.substring(space + 1).trim());
		} catch (NumberFormatException ignored) {
		}
		return new MessageID(trimmed.substring(0, space), count);
	}

	public String getId() {
		return id;
	}

	/**
	 * Counts one more send and returns the new count.
	 */
	public int increment() {
		return count.incrementAndGet();
	}

	@Override
	public String toString() {
		return id + " " + count.get();
	}
}
