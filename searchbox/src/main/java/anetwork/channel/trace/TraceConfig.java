/*
 * Holds process-wide trace settings behind a lazily created singleton: whether tracing and host
 * whitelisting are on, plus sets of included and excluded hosts. The settings live in static
 * fields, so every caller reads the same values. Host lookups lower-case the host before checking
 * membership.
 */
package anetwork.channel.trace;

import java.util.HashSet;
import java.util.Set;

import mtopsdk.common.util.StringUtils;

public class TraceConfig {
    private static volatile TraceConfig instance;
    private static boolean traceEnabled = false;
    private static boolean whitelistEnabled = false;
    private static Set<String> excludedHosts = new HashSet<>();
    private static Set<String> includedHosts = new HashSet<>();

    private TraceConfig() {
    }

    /**
     * Double-checked locking on the volatile instance field creates a single TraceConfig even when
     * several threads call this at once.
     */
    public static TraceConfig getInstance() {
        if (instance == null) {
            synchronized (TraceConfig.class) {
                if (instance == null) {
                    instance = new TraceConfig();
                }
            }
        }
        return instance;
    }

    public boolean isTraceEnabled() {
        return TraceConfig.traceEnabled;
    }

    public boolean isWhitelistEnabled() {
        return TraceConfig.whitelistEnabled;
    }

    public boolean isHostIncluded(String host) {
        // A blank host or an empty set answers false without a lookup. Matches are exact on the
        // lower-cased host, so only lower-case entries in the set can ever match.
        if (!StringUtils.isNotBlank(host) || includedHosts.isEmpty()) {
            return false;
        }
        return includedHosts.contains(host.toLowerCase());
    }

    public boolean isHostExcluded(String host) {
        if (!StringUtils.isNotBlank(host) || excludedHosts.isEmpty()) {
            return false;
        }
        return excludedHosts.contains(host.toLowerCase());
    }
}
