package com.selrovel.protocol.core;

import com.selrovel.protocol.android.Reply;
import com.selrovel.protocol.attribute.DefaultAttributeMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An LWP message: a start line (S), headers that may repeat, a payload, and attributes that stay
 * local. R is the type handed to its reply.
 */
public class Message<S, R> extends DefaultAttributeMap {

	protected S startline;
	private final Map<String, List<String>> headers = new LinkedHashMap<String, List<String>>();
	private byte[] payload;
	private MessageID messageID;
	private Reply<R> reply;

	public Message(S startLine) {
		this.startline = startLine;
	}

	public Message(S startLine, MessageID messageID) {
		this.startline = startLine;
		this.messageID = messageID;
	}

	public S startLine() {
		return startline;
	}

	public void resetStartLine(S startLine) {
		this.startline = startLine;
	}

	public synchronized Message<S, R> header(String name, String value) {
		List<String> values = headers.get(name);
		if (values == null) {
			values = new ArrayList<String>(1);
			headers.put(name, values);
		}
		values.add(value);
		return this;
	}

	/**
	 * The first value of the header, or null.
	 */
	public synchronized String header(String name) {
		List<String> values = headers.get(name);
		return values == null || values.isEmpty() ? null : values.get(0);
	}

	public synchronized void set(String name, String value) {
		List<String> values = new ArrayList<String>(1);
		values.add(value);
		headers.put(name, values);
	}

	public synchronized boolean contains(String name) {
		return headers.containsKey(name);
	}

	public synchronized List<String> getHeaders(String name) {
		List<String> values = headers.get(name);
		return values == null ? Collections.<String>emptyList() : values;
	}

	/**
	 * Adds these headers to the message's own; null adds none.
	 */
	public synchronized void setHeaders(Map<String, List<String>> newHeaders) {
		if (newHeaders != null) {
			for (Map.Entry<String, List<String>> entry : newHeaders.entrySet()) {
				headers.put(entry.getKey(), new ArrayList<String>(entry.getValue()));
			}
		}
	}

	public Map<String, List<String>> getHeaders() {
		return headers;
	}

	public byte[] payload() {
		return payload;
	}

	public void payload(byte[] payload) {
		this.payload = payload;
	}

	/**
	 * Taken from the "mid" header when none was set.
	 */
	public MessageID getMessageID() {
		if (messageID == null && contains("mid")) {
			messageID = MessageID.parse(header("mid"));
		}
		return messageID;
	}

	public void setMessageID(MessageID messageID) {
		this.messageID = messageID;
	}

	/**
	 * The id that pairs a request with its response: the message id and its send count.
	 */
	public String getId() {
		MessageID mid = getMessageID();
		return mid == null ? null : mid.toString();
	}

	public Reply<R> getReply() {
		return reply;
	}

	public void setReply(Reply<R> reply) {
		this.reply = reply;
	}
}
