/*
 * Holds fixed version, commit and build-time strings as constants and returns each unchanged from
 * its getter; nothing is read at run time.
 */
package com.selrovel.protocol.version;

/**
 * Version of the LWP client.
 */
public final class VersionInfo {
    private static final String VERSION = "1.0.0";
    private static final String COMMIT = "local";
    private static final String BUILD_TIME = "0";

    private VersionInfo() {
    }

    public static String getVersion() {
        return VERSION;
    }

    public static String getCommit() {
        return COMMIT;
    }

    public static String getBuildTime() {
        return BUILD_TIME;
    }
}
