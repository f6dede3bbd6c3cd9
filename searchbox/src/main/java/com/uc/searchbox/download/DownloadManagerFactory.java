/*
 * Supplies download managers: create builds a new SystemDownloadManager on every call, while
 * getManager keeps one shared instance in a static field, built on first use. reset destroys that
 * instance and clears the field, so the next getManager builds a fresh one.
 */
package com.uc.searchbox.download;

import android.content.Context;

/**
 * Hands out the shared download manager; reset drops it when the app exits.
 */
public class DownloadManagerFactory {

    private static IDownloadManager manager;

    /**
     * The type argument is not read; only the application context is used.
     */
    public static IDownloadManager create(IDownloadManager.DownloadServiceType type, Context context) {
        return new SystemDownloadManager(context.getApplicationContext());
    }

    public static synchronized IDownloadManager getManager(IDownloadManager.DownloadServiceType type, Context context) {
        if (manager == null) {
            manager = create(type, context);
        }
        return manager;
    }

    public static synchronized void reset() {
        if (manager != null) {
            manager.destroy();
            manager = null;
        }
    }
}
