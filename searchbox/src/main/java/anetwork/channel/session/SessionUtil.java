/*
 * Reads keep-alive and feature switches from the shared remote and local config singletons. It
 * also holds a fixed host set that SessionAliveKeeper uses for non-SSL keep-alive.
 */
package anetwork.channel.session;

import java.util.Set;
import java.util.TreeSet;

import mtopsdk.common.util.LocalConfig;
import mtopsdk.common.util.RemoteConfig;
import mtopsdk.common.util.TBSdkLog;

public class SessionUtil {

    public final static Set<String> hosts = new TreeSet<String>();

    private static RemoteConfig remoteConfig = RemoteConfig.getInstance();
    private static LocalConfig localConfig = LocalConfig.getInstance();

    static {
        hosts.add("hws.m.shop.example");
        hosts.add("h5.m.shop.example");
    }

    public static int getHeartbeatInterval() {
        int heartbeatInterval = 0;
        try {
            int remoteValue = remoteConfig.keepAliveInterval;
            // The remote value is in seconds, and a negative value means the 45-second default: 30
            // gives 30000, -1 gives 45000, and 0 gives 0, which callers treat as keep-alive off.
            // An exception also returns 0.
            heartbeatInterval = (remoteValue >= 0 ? 1000 * remoteValue : 45 * 1000);
        } catch (Exception e) {
            TBSdkLog.w("ANet.SessionUtil", "[getHeartbeatInterval]get heartbeat interval value error!", e);
        }
        return heartbeatInterval;
    }

    /**
     * judge whether spdy is enable; true when the config cannot be read
     */
    public static boolean isSpdyEnabled() {
        try {
            // SPDY is on only when both the local and the remote switch are on.
            return localConfig.enableSpdy && remoteConfig.enableSpdy;
        } catch (Exception e) {
            TBSdkLog.w("ANet.SessionUtil", "[getIsSpdyEnable]get spdy enable failed!", e);
        }
        return true;
    }

    /**
     * judge whether ssl is enable; true when the config cannot be read
     */
    public static boolean isSslEnabled() {
        try {
            // SSL likewise needs both switches on.
            return localConfig.enableSsl && remoteConfig.enableSsl;
        } catch (Exception e) {
            TBSdkLog.w("ANet.SessionUtil", "[getIsSslEnable]get ssl enable failed!", e);
        }
        return true;
    }
}
