package com.alibaba.doraemon.request;

public interface UrlRewriter {

    /**
     * @return the url to fetch instead, or null to skip the request
     */
    String rewriteUrl(String originalUrl);
}
