/*
 * Builds outgoing messages whose start line is a URL. Each also carries a timeout and send-timing
 * fields. The static request methods either build a Request directly or return a Builder.
 * Builder.build adds a cache-header naming the headers that were marked as cached.
 */
package com.selrovel.protocol.core;

import java.util.Set;
import java.util.List;
import java.util.HashSet;
import com.selrovel.protocol.util.StringUtils;
import com.selrovel.protocol.Config;

public final class Request extends Message<String, Response> {

	/**
	 * Config.idleTimeout unless a constructor or setTimeout gives another.
	 */
	private long timeout = Config.idleTimeout;
	/**
	 * These timing fields start at 0 and change only through their setters.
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
	 * Assigns a fresh MessageID. request(String) returns a Builder that uses the constructor
	 * without one.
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

	public static Builder request(String url) {
		return new Builder(url);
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

	

	/**
	 * Told of the bytes an lws record carried, with the send status.
	 */
	public interface Processor {
		void on(int status, int length);
	}

	public static final class Builder {

		/**
		 * Names of the headers marked as cached; created only on the first such header.
		 */
		Set<String> cacheHeaders = null;
		Request request;


		Builder(String url) {
			super();
			request = new Request(url);
		}

		public Builder header(String name, String value) {
			request.header(name, value);
			return this;
		}

		public Builder header(String name, String value, boolean cache) {
			// A null value is skipped. So is the name cache-header, which build reserves for
			// itself.
			if (value == null || "cache-header".equals(name)) {
				return this;
			}
			request.header(name, value);
			if (cache) {
				if (cacheHeaders == null) {
					cacheHeaders = new HashSet();
				}
				cacheHeaders.add(name);
			}
			return this;
		}

		public Builder timeout(long timeout) {
			request.setTimeout(timeout);
			return this;
		}

		public Builder payload(byte[] payload) {
			request.payload(payload);
			return this;
		}

		public List<String> headers(String name) {
			return request.getHeaders(name);
		}

		public String url() {
			return request.startLine();
		}

		/**
		 * A null or blank URL leaves the start line unchanged.
		 */
		public void resetUrl(String url) {
			if (url == null || "".equals(url.trim())) {
				return;
			}
			request.resetStartLine(url);
		}

		public Request build() {
			// Joins the cached names with spaces: headers a and b give "a b" or "b a", since
			// HashSet order is not fixed. build returns the same Request each time it is called.
			if (cacheHeaders != null && !cacheHeaders.isEmpty()) {
				request.header("cache-header", StringUtils.join(cacheHeaders.iterator(), ' '));
			}
			return request;
		}
	}
}
