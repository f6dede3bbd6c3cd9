/*
 * File helpers for the IM module: classifying local paths, deleting files, choosing a cache
 * directory and measuring sizes. getDiskCacheDir prefers external storage when it is mounted and
 * falls back to the app's internal cache. getFileSize walks directories recursively, and
 * hasCachedData builds on it.
 */
package com.uc.searchbox.lifeservice.im.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class FileUtils {

    public static boolean isLocalUrl(String uriString) {
        return (uriString != null && (uriString.startsWith("/") || uriString.toLowerCase().startsWith("file:")));
    }

    public static void deleteFile(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            com.uc.searchbox.baselib.util2.FileUtils.delete(file);
        }
    }

    public static boolean isCanUseSDCard() {
        return TextUtils.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED);
    }

    public static File getDiskCacheDir(Context context) {
        File appCacheDir = null;
        if (isCanUseSDCard()) {
            // Older API levels lack getExternalCacheDir, so the path is built by hand there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                appCacheDir = getExternalCache(context);
            } else {
                appCacheDir = getLegacyCacheDir(context);
            }
        } else {
            appCacheDir = context.getCacheDir();
        }
        com.uc.searchbox.baselib.util2.FileUtils.createDirs(appCacheDir);
        // getExternalCacheDir can return null, in which case the internal cache directory is used
        // instead.
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        return appCacheDir;
    }

    private static File getExternalCache(Context context) {
        return context.getExternalCacheDir();
    }

    private static File getLegacyCacheDir(Context context) {
        final String cacheDir = "/Android/data/" + context.getApplicationInfo().packageName
                + "/cache/";
        return new File(Environment.getExternalStorageDirectory(), cacheDir);
    }

    public static long getFileSize(File f) {
        long size = 0;

        if (f != null && f.exists()) {
            if (f.isFile()) {
                size = f.length();
            } else {
                File flist[] = f.listFiles();
                if (flist == null) {
                    // listFiles returns null for unreadable directories, so they count as zero
                    // bytes.
                    return size;
                }
                for (File file : flist) {
                    size += getFileSize(file);
                }
            }
        }
        return size;
    }

    /**
     * Treats the argument as a filesystem path and sums every file under it. For example, 500
     * bytes gives false and 501 gives true.
     */
    public static boolean hasCachedData(String uid) {
        File dataFile = new File(uid);
        long size = getFileSize(dataFile);
        return (size > 500);
    }
}
