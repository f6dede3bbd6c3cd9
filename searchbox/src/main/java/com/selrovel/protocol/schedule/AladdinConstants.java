package com.selrovel.protocol.schedule;

final class AladdinConstants {
    /**
     * The domain in a route lookup answer that lists the long connection nodes.
     */
    static final String DOMAIN_NAME = "lws";

    private AladdinConstants() {
    }
}
