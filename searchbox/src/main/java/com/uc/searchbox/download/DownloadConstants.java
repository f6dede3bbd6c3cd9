package com.uc.searchbox.download;

import android.os.Environment;

public class DownloadConstants {

    /**
     * Starts with a slash so it can be appended to a directory path.
     */
    public static final String DOWNLOAD_DIR =
            "/" + Environment.DIRECTORY_DOWNLOADS;

    /**
     * True if verbose logging should be turned on.
     */
    public static final boolean LOGV = false;

    /**
     * True if debug logging is enabled.
     */
    public static final boolean DEBUG = LOGV || false;

}
