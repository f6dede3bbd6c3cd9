/*
 * Checks whether external storage is mounted and how many whole megabytes are free on it,
 * truncated, e.g. 1.9 MB reports 1.
 */
package com.uc.searchbox.baselib.util2;

import android.os.Environment;
import android.os.StatFs;

public class StorageSpace {

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static long getAvailableStorageMb() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes() / (1024 * 1024);
    }
}
