/*
 * Declares a chainable contract for a request, in which most setters return the request itself. It
 * covers the URL, parameters and body, priority, retry policy and response receiver, caching,
 * grouping, pause, resume and cancel. It also names the event and keys used for traffic
 * statistics. Method holds integer codes for the HTTP verbs.
 */
package com.alibaba.doraemon.request;

import com.alibaba.doraemon.Priority;

import java.util.Map;

public interface Request {

	/**
	 * Tags are keyed by int, so several can be attached to one request.
	 */
	public Request setTag(int key, Object tag);

	public Object getTag(int key);

	public Request setRequestUrl(String url);

	public Request setRequestParam(String key, String value);

	public Request setRequestParams(Map<String, String> params);

	public Request setRequestBody(byte[] body);

	public String getRequestUrl();

	public Request setPerfTag(String tag);

	Request setRequestPolicy(RetryPolicy retryPolicy);

	Request setResponseReceiver(ResponseReceiver responseReceiver);

	public Priority getPriority();

	public Request setPriority(Priority priority);

	public void registerStatisticsListener(RequestStatisticsListener listener);

	public void unregisterStatisticsListener(RequestStatisticsListener listener);

	public void cancelGroupRequest(boolean interruptIfRunning);

	public void pauseGroupRequset();

	public void resumeGroupRequest();

	public boolean isHugeDownload();

	public Request markHugeDownload();

	public void pauseRequset();

	public void resumeRequest();

	public boolean cancel(boolean interruptIfRunning);

	public boolean isCanceled();

	public void start();

	/**
	 * Names of the traffic statistics event and of the values reported with it.
	 */
	public static final String REQUEST_TRAFFIC_EVENT = "TRAFFIC_EVENT";

	public static final String REQUEST_URL = "TRAFFIC_URL";

	/**
	 * 发送流量指标 Bytes
	 */
	public static final String REQUEST_TRAFFIC_TX = "TRAFFIC_TX";

	/**
	 * 接受流量指标 Bytes
	 */
	public static final String REQUEST_TRAFFIC_RX = "TRAFFIC_RX";

	public static final String REQUEST_ARTIFACT = "REQUEST";

	/**
	 * Scheme names as declared here; the code that compares against them is outside this
	 * interface.
	 */
	public static final String PROTOCAL_HTTP = "http";

	public static final String PROTOCAL_FILE = "file";

	public static final String PROTOCAL_ASSERT = "assert";

	public Request setCacheClient(CacheClient cacheClient);

	public Request setCacheable(boolean shouldCache);

	public boolean isCacheable();

	public Request setReadCacheOnly(boolean readCacheOnly);

	public boolean isReadCacheOnly();

	public Request setCacheKey(String cacheKey);

	public String getCacheKey();

	void addReqest2Group(String groupId);

	void removeReqFromGroup(String groupId);

	void setUrlRewriter(UrlRewriter mUrlRewriter);

	public interface Method {
		/**
		 * At -1, DEPRECATED_GET_OR_POST lies outside the 0 to 7 range of the verb codes, so it
		 * cannot collide with any of them.
		 */
		public static final int DEPRECATED_GET_OR_POST = -1;
		public static final int GET = 0;
		public static final int POST = 1;
		public static final int PUT = 2;
		public static final int DELETE = 3;
		public static final int HEAD = 4;
		public static final int OPTIONS = 5;
		public static final int TRACE = 6;
		public static final int PATCH = 7;
	}

}
