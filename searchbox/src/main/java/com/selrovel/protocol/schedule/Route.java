package com.selrovel.protocol.schedule;

import java.net.URI;

/**
 * An access node and when it expires (ms since the epoch, 0 for never); routes compare by URI.
 */
public class Route {
    private final URI uri;
    private final long expireTime;

    public Route(URI uri, long expireTime) {
        this.uri = uri;
        this.expireTime = expireTime;
    }

    public URI getUri() {
        return uri;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public boolean isExpired() {
        return expireTime > 0 && expireTime <= System.currentTimeMillis();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Route && uri.equals(((Route) o).uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }

    @Override
    public String toString() {
        return uri + " expire " + expireTime;
    }
}
