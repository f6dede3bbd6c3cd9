/*
 * Performs a request over HttpURLConnection and retries after an I/O failure as many extra times
 * as the retry policy's current count. Each attempt passes the url through the shared rewriter,
 * then either puts GET parameters into the query or writes the body. It collects the headers and
 * reads a 2xx body whole into a pooled buffer, reporting progress to the request as it reads.
 */
package com.alibaba.doraemon.impl.request;

import com.alibaba.doraemon.image.memory.PoolFactory;
import com.alibaba.doraemon.image.memory.PooledByteBuffer;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.request.RetryPolicy;
import com.alibaba.doraemon.request.UrlRewriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches a request over HTTP(S). The body is read whole into a pooled buffer; header names are
 * lower case.
 */
public class Network {
    /**
     * Used as both the connect and the read timeout when the request has no retry policy.
     */
    private static final int DEFAULT_TIMEOUT_MS = 10000;
    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS", "TRACE", "PATCH"};

    public NetworkResponse performRequest(InputStreamRequest request) throws VolleyError {
        RetryPolicy policy = request.getRetryPolicy();
        // A policy whose current retry count is 2 gives three attempts; no policy gives one.
        int attempts = 1 + (policy != null ? policy.getCurrentRetryCount() : 0);
        IOException failure = null;
        // Only IOException is retried; a VolleyError from fetch, such as a blocked url or a
        // non-2xx status, leaves at once. If the request is canceled before any attempt, the error
        // says so.
        for (int i = 0; i < attempts && !request.isCanceled(); i++) {
            try {
                return fetch(request, policy != null ? policy.getCurrentTimeout() : DEFAULT_TIMEOUT_MS);
            } catch (IOException e) {
                failure = e;
            }
        }
        throw new VolleyError(failure != null ? String.valueOf(failure.getMessage()) : "request canceled");
    }

    private NetworkResponse fetch(final InputStreamRequest request, int timeout) throws IOException, VolleyError {
        String url = request.getUrl();
        UrlRewriter rewriter = Volley.instance(null).getUrlRewriter();
        if (rewriter != null) {
            url = rewriter.rewriteUrl(url);
            if (url == null) {
                throw new VolleyError("url blocked by rewriter: " + request.getUrl());
            }
        }
        int method = request.getMethod() < 0 ? Request.Method.GET : request.getMethod();
        byte[] body = request.getBody();
        if (method == Request.Method.GET) {
            String params = request.getEncodedParams();
            if (params.length() > 0) {
                url += (url.contains("?") ? "&" : "?") + params;
            }
            body = null;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod(METHODS[method]);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            int status = connection.getResponseCode();
            Map<String, String> headers = new HashMap<String, String>();
            for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
                // The status line comes under a null key and is skipped; for a repeated header
                // only its first value is kept.
                if (entry.getKey() != null && !entry.getValue().isEmpty()) {
                    headers.put(entry.getKey().toLowerCase(), entry.getValue().get(0));
                }
            }
            // A non-2xx status puts its headers in the error but no body.
            if (status < 200 || status > 299) {
                throw new VolleyError("http status " + status, new NetworkResponse(status, false, null, 0, headers));
            }
            // This is -1 when the server gives no length, and it is then passed on as the progress
            // total unchanged.
            final long total = connection.getContentLength();
            InputStreamWrapper input = new InputStreamWrapper(connection.getInputStream(), request);
            input.setMonitor(new InputStreamWrapper.InputStreamMonitor() {
                private long mRead;

                @Override
                public void onReadCount(int cnt) {
                    if (cnt > 0) {
                        mRead += cnt;
                        request.onProgressChange(mRead, total);
                    }
                }
            });
            PooledByteBuffer buffer;
            try {
                // Reads the whole stream into the buffer; the input is closed even if reading
                // fails.
                buffer = PoolFactory.getInstance().getPooledByteBufferFactory().newByteBuffer(input);
            } finally {
                input.close();
            }
            // A cancel during the download releases the buffer before failing.
            if (request.isCanceled()) {
                buffer.close();
                throw new VolleyError("request canceled");
            }
            return new NetworkResponse(status, false, OutInputStream.fromPooledByteBuffer(buffer, buffer.size()),
                    buffer.size(), headers);
        } finally {
            // The connection is disconnected on every exit, after success or failure.
            connection.disconnect();
        }
    }
}
