/*
 * Mutable holder for a list of RouteEntry objects; the list reference is stored and returned as
 * given and is null until set.
 */
package com.selrovel.protocol.schedule;

import java.util.List;

public class RouteTable {
    private List<RouteEntry> entries;

    public List<RouteEntry> getEntries() {
        return entries;
    }

    public void setEntries(List<RouteEntry> entries) {
        this.entries = entries;
    }
}
