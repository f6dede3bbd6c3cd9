/*
 * Mutable holder for one route's name, sticky node, fast and IP node lists and last login time,
 * filled through setters and stored as given.
 */
package com.selrovel.protocol.schedule;

import java.util.List;

public class RouteEntry {
    private String name;
    private String stickyNode;
    private List<String> fastNodes;
    private List<String> ipNodes;
    /**
     * A primitive long, so it reads 0 until set; only a setter is exposed for it.
     */
    private long lastLoginTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStickyNode() {
        return stickyNode;
    }

    public void setStickyNode(String stickyNode) {
        this.stickyNode = stickyNode;
    }

    public List<String> getFastNodes() {
        return fastNodes;
    }

    public void setFastNodes(List<String> fastNodes) {
        this.fastNodes = fastNodes;
    }

    public List<String> getIpNodes() {
        return ipNodes;
    }

    public void setIpNodes(List<String> ipNodes) {
        this.ipNodes = ipNodes;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }
}
