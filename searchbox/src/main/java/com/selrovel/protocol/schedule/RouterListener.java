/*
 * Callback that receives the route-server URI each time a lookup starts.
 */
package com.selrovel.protocol.schedule;

public interface RouterListener {
    void onServerUri(String url);
}
