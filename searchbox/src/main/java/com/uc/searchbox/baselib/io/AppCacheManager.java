/*
 * Caches strings in two tiers under the MD5 of the caller's key. The first tier is an in-memory
 * LRU capped at 4 MB and measured by MemoryLruCache's size estimate. The second is a 32 MB disk
 * LRU that the private constructor opens once. get checks memory first, then falls back to disk
 * and copies a disk hit into memory, and save writes to both tiers, while the ToDisk and ToMemory
 * variants touch only one. If the disk cache fails to open, mDiskCache stays null and every disk
 * helper returns early, so the manager runs on memory alone.
 */
package com.uc.searchbox.baselib.io;

import android.content.Context;
import android.support.v4.util.LruCache;

import com.uc.searchbox.baselib.utils.FileHelper;
import com.uc.searchbox.baselib.utils.GlobalStateMgr;
import com.uc.searchbox.baselib.utils.LibLogger;
import com.uc.searchbox.baselib.utils.MD5;

import java.io.File;
import java.io.IOException;

public class AppCacheManager {
    private static final String TAG = "AppCacheManager";
    /**
     * Volatile so that the double-checked lock in getInstance never hands out a partly built
     * instance to another thread.
     */
    private static volatile AppCacheManager INSTANCE = null;
    private LruCache<String, String> mMemoryCache;
    private static final int MEM_MAX_SIZE = 4 * 1024 * 1024;
    private DiskLruCache mDiskCache;
    private static final int DISK_MAX_SIZE = 32 * 1024 * 1024;

    private AppCacheManager(Context context) {
        mMemoryCache = new MemoryLruCache(this, MEM_MAX_SIZE);

        try {
            File cacheDir = FileHelper.getDiskCacheDir(context, "file");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            // On IOException the error is only logged and mDiskCache stays null, which the disk
            // helpers below check before each use.
            mDiskCache = DiskLruCache.open(cacheDir, GlobalStateMgr.getVersionCode(context), 1, DISK_MAX_SIZE);
        } catch (IOException e) {
            LibLogger.e(TAG, "open disk cache failed", e);
        }
    }

    /**
     * Returns null when the disk cache is missing, the key has no entry or the read throws, so
     * callers can't tell these cases apart.
     */
    private String getFromDiskWithCacheKey(String key) {
        String value = null;
        if (mDiskCache == null) {
            return value;
        }
        try {
            DiskLruCache.Snapshot snapshot = mDiskCache.get(key);
            if (snapshot != null) {
                value = snapshot.getString(0);
            }
        } catch (IOException e) {
            LibLogger.e(TAG, "get disk cache failed", e);
        }
        return value;
    }

    public static AppCacheManager getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (AppCacheManager.class) {
                if (INSTANCE == null) {
                    // Only the context from the first call is used; contexts passed on later calls
                    // are ignored.
                    INSTANCE = new AppCacheManager(context);
                }
            }
        }
        return INSTANCE;
    }


    /**
     * Every public method hashes its key here, so one caller key maps to the same cache key in
     * both tiers.
     */
    private String hashKeyForCache(String input) {
        return MD5.getMD5(input);
    }

    private void removeFromDiskWithCacheKey(String cacheKey) {
        if (mDiskCache == null) {
            return;
        }
        try {
            mDiskCache.remove(cacheKey);
        } catch (IOException e) {
            LibLogger.e(TAG, "remove disk cache failed", e);
        }
    }

    /**
     * Writes slot 0, commits and then flushes. If edit returns null, nothing is written and no
     * error is logged.
     */
    private void saveToDiskWithCacheKey(String cacheKey, String value) {
        if (mDiskCache == null) {
            return;
        }
        DiskLruCache.Editor editor = null;
        boolean committed = false;
        try {
            editor = mDiskCache.edit(cacheKey);
            if (editor != null) {
                editor.set(0, value);
                editor.commit();
                committed = true;
                mDiskCache.flush();
            }
        } catch (IOException e) {
            LibLogger.e(TAG, "save disk cache failed", e);
            // The committed flag limits abort to failures before commit, so a flush that throws
            // after a successful commit does not discard the stored entry.
            if (editor != null && !committed) {
                try {
                    editor.abort();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public String get(String key) {
        String cacheKey = hashKeyForCache(key);
        String value = mMemoryCache.get(cacheKey);
        if (value == null) {
            value = getFromDiskWithCacheKey(cacheKey);
            if (value != null) {
                // A disk hit is copied into memory so the next get for this key is served without
                // a disk read.
                mMemoryCache.put(cacheKey, value);
            }
        }

        return value;
    }

    public String getFromDisk(String key) {
        String cacheKey = hashKeyForCache(key);
        return getFromDiskWithCacheKey(cacheKey);
    }

    public String getFromMemory(String key) {
        String cacheKey = hashKeyForCache(key);
        return mMemoryCache.get(cacheKey);
    }

    public void remove(String key) {
        String cacheKey = hashKeyForCache(key);
        mMemoryCache.remove(cacheKey);
        removeFromDiskWithCacheKey(cacheKey);
    }

    public void removeFromDisk(String key) {
        String cacheKey = hashKeyForCache(key);
        removeFromDiskWithCacheKey(cacheKey);
    }

    public void removeFromMemory(String key) {
        String cacheKey = hashKeyForCache(key);
        mMemoryCache.remove(cacheKey);
    }

    public void save(String key, String value) {
        String cacheKey = hashKeyForCache(key);
        // Memory is updated before the disk write and kept even if that write fails, so the two
        // tiers can hold different values.
        mMemoryCache.put(cacheKey, value);
        saveToDiskWithCacheKey(cacheKey, value);
    }

    public void saveToDisk(String key, String value) {
        String cacheKey = hashKeyForCache(key);
        saveToDiskWithCacheKey(cacheKey, value);
    }

    public void saveToMemory(String key, String value) {
        String cacheKey = hashKeyForCache(key);
        mMemoryCache.put(cacheKey, value);
    }
}
