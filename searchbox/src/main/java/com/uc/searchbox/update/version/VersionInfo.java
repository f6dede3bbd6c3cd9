/*
 * Holds the app's version name, channel id and channel as constants, each read once from
 * CommonParams.
 */
package com.uc.searchbox.update.version;

import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.CommonParams;

public class VersionInfo {
    /**
     * Set when the class is initialized, so the app context from AppState must exist before this
     * class is first used.
     */
    public static final String versionName = CommonParams.getVersionName(AppState.getAppContext());

    public static final String versionCode = CommonParams.getChannelId(AppState.getAppContext());

    public static final String channel = CommonParams.getChannel(AppState.getAppContext());
}
