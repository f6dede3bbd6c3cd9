/*
 * Holds process-wide network SDK state and performs a one-time setup from an Android Context.
 * init() runs the subsystem setups in a fixed order under a class lock, stores the context for
 * other classes such as CertificateValidator and DefaultPublicKeyManager, and starts a background
 * thread for XStateManager. Static fields also keep an optional SSL socket factory, hostname
 * verifier and proxy configuration.
 */
package anetwork.channel.http;

import android.content.Context;

import anet.channel.ChannelInit;
import anetwork.channel.bootstrap.ChannelBootstrap;
import anetwork.channel.degrade.cache.SpdyDegradeCache;
import anetwork.channel.monitor.NetworkMonitor;
import anetwork.channel.setup.ChannelSetup;
import anetwork.channel.traffic.TrafficStatistics;
import anetwork.channel.util.NetworkUtils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.xstate.XStateManager;

public class NetworkSdkSetting {
    /**
     * Stays null until init runs with a non-null context, so any reader must handle null.
     */
    public static Context context;
    public static TrafficStatistics trafficStatistics;

    public static void init(Context mContext) {
        try {
            if (mContext != null) {
                synchronized (NetworkSdkSetting.class) {
                    // initialized is set before the setup calls run, so if one of them throws, the
                    // Throwable is logged, later init calls will not try again, and the remaining
                    // steps stay undone.
                    if (!initialized) {
                        initialized = true;
                        context = mContext;
                        NetworkStatusHelper.init(context);
                        ChannelInit.init(context, XStateManager.getAppkey());
                        ChannelBootstrap.init(context);
                        ChannelSetup.setup(context);
                        NetworkUtils.init(context);
                        NetworkMonitor.init(context);
                        // init SpdyDegrade
                        SpdyDegradeCache.init();
                        trafficStatistics = new TrafficStatistics(context);
                        // XStateManager.init runs off the caller's thread, so its state may not be
                        // ready when init returns.
                        new Thread(new StateInitTask(context)).start();
                    }
                }
            }
        } catch (Throwable t) {
            TBSdkLog.w("ANet.NetworkSdkSetting", "[init]", t);
        }
    }

    static SSLSocketFactory sslSocketFactory;
    static HostnameVerifier hostnameVerifier;
    static ProxyAuthConfig extraConfig;
    /**
     * This boxed Boolean is read and written only inside init's synchronized block.
     */
    static Boolean initialized = false;

    /**
     * Holds the platform's default hostname verifier, as captured when the class loads.
     */
    public final static HostnameVerifier ALLOW_ALL_HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();
    public final static SSLSocketFactory DEFAULT_SSL_SOCKET_FACTORY = HttpsURLConnection.getDefaultSSLSocketFactory();

    protected static SSLSocketFactory getSSLSocketFactory() {
        return sslSocketFactory;
    }

    public static void setSSLSocketFactory(SSLSocketFactory sslSocketFactory) {
        NetworkSdkSetting.sslSocketFactory = sslSocketFactory;
    }

    protected static HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    public static ProxyAuthConfig getExtraConfig() {
        return extraConfig;
    }
}
