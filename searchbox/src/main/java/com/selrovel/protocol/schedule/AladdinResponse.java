/*
 * Holds the result of one route lookup: a sticky node, the IP node and fast node lists, and an
 * expiry time, all fixed at construction.
 */
package com.selrovel.protocol.schedule;

import java.util.List;

/**
 * Access nodes of a route lookup.
 */
public class AladdinResponse {
    private final String stickyNode;
    private final List<String> ipNodes;
    private final List<String> fastNodes;
    private final long expireTime;

    public AladdinResponse(String stickyNode, List<String> ipNodes, List<String> fastNodes, long expireTime) {
        this.stickyNode = stickyNode;
        // The lists are stored as given, so later changes by the caller are seen through the
        // getters.
        this.ipNodes = ipNodes;
        this.fastNodes = fastNodes;
        this.expireTime = expireTime;
    }

    public String getStickyNode() {
        return stickyNode;
    }

    public List<String> getIpNodes() {
        return ipNodes;
    }

    public List<String> getFastNodes() {
        return fastNodes;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
