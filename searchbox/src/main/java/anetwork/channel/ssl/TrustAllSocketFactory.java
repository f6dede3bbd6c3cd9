/*
 * Builds an SSLSocketFactory from a TLS SSLContext initialized with null key managers, trust
 * managers and random source, so the platform defaults apply. Any failure is logged and null is
 * returned, so callers must check for null.
 */
package anetwork.channel.ssl;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import mtopsdk.common.util.TBSdkLog;

public class TrustAllSocketFactory {

    public static SSLSocketFactory getSocketFactory() {
        SSLSocketFactory mFactory = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // platform default trust managers verify the server chain
            sslContext.init(null, null, null);
            mFactory = sslContext.getSocketFactory();
        } catch (Throwable e) {
            TBSdkLog.w("SSLTrustAllSocketFactory", e.getMessage());
            e.printStackTrace();
        }
        return mFactory;
    }
}
