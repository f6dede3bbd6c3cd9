package com.selrovel.protocol.core;

import com.selrovel.protocol.Config;

/**
 * A request's start line is its URL.
 */
public final class Request extends Message2<String, Response> {

	/**
	 * Defaults to Config.idleTimeout unless a timeout is passed in or set.
	 */
	private long timeout = Config.idleTimeout;
	/**
	 * These three times stay 0 until they are set.
	 */
	private long pendTime = 0L;
	private long sendTime = 0L;
	private long endTime = 0L;

	public Request(String url) {
		super(url);
	}

	public Request(String url, int timeout) {
		super(url);
		this.timeout = timeout;
	}

	public Request(String url, MessageID messageID) {
		super(url, messageID);
	}

	public Request(String url, MessageID messageID, int timeout) {
		super(url, messageID);
		this.timeout = timeout;
	}

	/**
	 * Factories without a MessageID argument generate a new one with MessageID.newMid().
	 */
	public static Request newRequest(String url) {
		return new Request(url, MessageID.newMid());
	}

	public static Request request(String url, int timeout) {
		return new Request(url, MessageID.newMid(), timeout);
	}

	public static Request request(String url, MessageID messageID) {
		return new Request(url, messageID);
	}

	public static Request request(String url, MessageID messageID, int timeout) {
		return new Request(url, messageID, timeout);
	}

	/**
	 * Unlike the other overloads, this one returns a builder rather than a Request.
	 */
	public static Request$Builder request(String url) {
		return new Request$Builder(url);
	}

	public String url() {
		return startLine();
	}

	public long getTimeout() {
		return this.timeout;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	public long getPendTime() {
		return pendTime;
	}

	public void setPendTime(long pendTime) {
		this.pendTime = pendTime;
	}

	public long getSendTime() {
		return sendTime;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	
}
