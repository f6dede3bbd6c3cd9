/*
 * X509 trust manager whose check methods have empty bodies, so no chain passed to them raises an
 * exception; it reports its accepted issuers by returning null.
 */
package anetwork.channel.ssl;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

class TrustAllTrustManager implements X509TrustManager {

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {

    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {

    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
