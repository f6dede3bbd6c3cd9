package com.uc.searchbox.baselib.http;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests on a small pool of worker threads; each one reports to its HttpResponseHandler.
 */
public class HttpRequestClient {
    private static HttpRequestClient sInstance;

    private final ExecutorService executor = Executors.newFixedThreadPool(4);

    public static synchronized HttpRequestClient getInstance() {
        if (sInstance == null) {
            sInstance = new HttpRequestClient();
        }
        return sInstance;
    }

    /**
     * A GET of url with the params as its query string (after "&" when url already has one).
     */
    public void get(Object tag, String url, HashMap<String, String> headers, RequestParams params,
                    HttpResponseHandler handler) {
        String query = params == null ? "" : params.toString();
        if (query.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        executor.execute(new HttpRequest("GET", url, headers, params, null, handler));
    }

    /**
     * A form POST, or a multipart one when params hold a file.
     */
    public void post(Object tag, String url, RequestParams params, HttpResponseHandler handler) {
        executor.execute(new HttpRequest("POST", url, null, params, null, handler));
    }

    public void postBytes(Object tag, String url, byte[] body, HttpResponseHandler handler) {
        executor.execute(new HttpRequest("POST", url, null, null, body, handler));
    }
}
