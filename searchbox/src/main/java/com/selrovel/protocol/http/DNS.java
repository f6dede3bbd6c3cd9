package com.selrovel.protocol.http;

/**
 * Resolves host names for the route lookup over HTTP, instead of the system resolver.
 */
public interface DNS {

    /**
     * The address to use for host, or null for the system resolver.
     */
    String lookup(String host);

    void requestTimeout(String host, String target);
}
