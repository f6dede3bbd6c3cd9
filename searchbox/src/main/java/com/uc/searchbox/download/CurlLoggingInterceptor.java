/*
 * HTTP request interceptor that prints each request as a curl command through the host's
 * RequestLogger. The logger is read from host on every request and may be null; a request is
 * printed only when it is an HttpUriRequest and logging is enabled for the logger's tag and level.
 */
package com.uc.searchbox.download;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

class CurlLoggingInterceptor implements HttpRequestInterceptor {

    final HttpClientHost host;

    CurlLoggingInterceptor(HttpClientHost host) {
        this.host = host;
    }

    public void process(HttpRequest request, HttpContext context) {
        RequestLogger logger = host.logger;

        if (logger != null && logger.isLoggable() && request instanceof HttpUriRequest) {
            HttpUriRequest uriRequest = (HttpUriRequest)request;
            logger.println(HttpClientHost.toCurl(uriRequest, false));
        }
    }
}
