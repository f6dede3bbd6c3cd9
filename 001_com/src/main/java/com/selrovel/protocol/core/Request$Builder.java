package com.selrovel.protocol.core;

import com.selrovel.protocol.util.StringUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Request$Builder {

	Set<String> cacheHeaders = null;
	Request request;


	Request$Builder(String url) {
		super();
		request = new Request(url);
	}

	public Request$Builder header(String name, String value) {
		request.header(name, value);
		return this;
	}

	public Request$Builder header(String name, String value, boolean cache) {
		// Null values are dropped, and the name "cache-header" is reserved because build() writes
		// it.
		if (value == null || "cache-header".equals(name)) {
			return this;
		}
		request.header(name, value);
		if (cache) {
			if (cacheHeaders == null) {
				cacheHeaders = new HashSet();
			}
			// A set, so a name marked for caching several times is listed once.
			cacheHeaders.add(name);
		}
		return this;
	}

	public Request$Builder timeout(long timeout) {
		request.setTimeout(timeout);
		return this;
	}

	public Request$Builder payload(byte[] payload) {
		request.payload(payload);
		return this;
	}

	public List<String> headers(String name) {
		return request.getHeaders(name);
	}

	public String url() {
		return request.startLine();
	}

	public void resetUrl(String url) {
		// A null or blank URL leaves the current start line unchanged.
		if (url == null || "".equals(url.trim())) {
			return;
		}
		request.resetStartLine(url);
	}

	public Request build() {
		// For example, cached names "a" and "b" give the header "cache-header: a b", in HashSet
		// order.
		if (cacheHeaders != null && !cacheHeaders.isEmpty()) {
			request.header("cache-header", StringUtils.join(cacheHeaders.iterator(), ' '));
		}
		return request;
	}
}
