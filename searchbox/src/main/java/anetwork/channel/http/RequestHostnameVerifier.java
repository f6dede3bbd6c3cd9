/*
 * Checks TLS hostnames with the shared strict verifier, using the host from the request.
 */
package anetwork.channel.http;

import anetwork.channel.entity.NetworkRequest;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

final class RequestHostnameVerifier implements HostnameVerifier {
    final NetworkRequest request;

    RequestHostnameVerifier(NetworkRequest networkRequest) {
        this.request = networkRequest;
    }

    @Override
    public boolean verify(String str, SSLSession sSLSession) {
        // The hostname argument is ignored, so the certificate must match the request's host even
        // when an alternate address was dialed.
        return ConnectionHelper.strictHostnameVerifier.verify(this.request.getHost(), sSLSession);
    }
}
