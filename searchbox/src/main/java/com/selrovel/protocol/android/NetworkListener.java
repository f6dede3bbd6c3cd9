package com.selrovel.protocol.android;

/**
 * Connection state of the long connection, and the traffic of each request.
 */
public interface NetworkListener {

    void onConnected();

    void onDisconnected(Exception e);

    void onConnectFailed(Exception e);

    void onNetworkUnavailable();

    void onNetworkConnected();

    /**
     * Bytes sent and received for the request or push on uri.
     */
    void onRequest(long sent, long received, String uri);

    class NetworkListenerAdapter implements NetworkListener {
        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected(Exception e) {
        }

        @Override
        public void onConnectFailed(Exception e) {
        }

        @Override
        public void onNetworkUnavailable() {
        }

        @Override
        public void onNetworkConnected() {
        }

        @Override
        public void onRequest(long sent, long received, String uri) {
        }
    }
}
