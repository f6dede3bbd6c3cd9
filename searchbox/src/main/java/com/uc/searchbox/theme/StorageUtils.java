/*
 * Reports whether external storage is mounted and how much space is free on it, in bytes or
 * kilobytes; the result is -1 when storage is not mounted.
 */
package com.uc.searchbox.theme;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtils {

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static long getAvailableBytes() {
        return getAvailableSpace(1);
    }

    public static long getAvailableKilobytes() {
        return getAvailableSpace(1024);
    }

    private static long getAvailableSpace(long unit) {
        long space = -1;
        if (isSdCardMounted()) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long blockSize = sf.getBlockSize();
            long availCount = sf.getAvailableBlocks();
            // Both factors are longs before multiplying, so large cards do not overflow: 1,000,000
            // blocks × 4,096 bytes gives 4,096,000,000 bytes, or 4,000,000 with unit 1024.
            space = availCount * blockSize / unit;
        }
        return space;
    }
}
