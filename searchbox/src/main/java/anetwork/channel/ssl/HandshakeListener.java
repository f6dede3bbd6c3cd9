/*
 * Holds a SslContextOwner reference and receives TLS handshake-completed events, but its callback
 * does nothing with them.
 */
package anetwork.channel.ssl;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;

class HandshakeListener implements HandshakeCompletedListener {
    final SslContextOwner  owner;


    HandshakeListener(SslContextOwner owner) {
        this.owner = owner;
    }

    @Override
    public void handshakeCompleted(HandshakeCompletedEvent event) {
    }
}
