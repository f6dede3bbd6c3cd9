package com.uc.searchbox.baselib.cache;

import android.content.Context;

import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.FileUtils;
import com.uc.searchbox.baselib.util2.HashUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Key to JSON string cache: kept in memory and in a file under the app's cache directory, so it
 * outlives the process. Reads and writes touch the disk; call them off the main thread.
 */
public class CacheManager {
    private static CacheManager sInstance;

    private final Map<String, String> memory = new HashMap<String, String>();
    private final File dir;

    CacheManager(Context context) {
        dir = FileUtils.getCacheDir(context, "json_cache");
    }

    public static synchronized CacheManager getInstance() {
        if (sInstance == null) {
            sInstance = new CacheManager(AppState.getAppContext());
        }
        return sInstance;
    }

    public static CacheManager getCache() {
        return getInstance();
    }

    public synchronized void put(String key, String json) {
        memory.put(key, json);
        FileUtils.writeString(json, getFile(key));
    }

    /**
     * The stored string, or null when the key was never put.
     */
    public synchronized String get(String key) {
        String json = memory.get(key);
        if (json == null) {
            File file = getFile(key);
            if (file.exists()) {
                json = FileUtils.readFile(file);
                memory.put(key, json);
            }
        }
        return json;
    }

    /**
     * Frees the memory copies; the files stay.
     */
    public synchronized void clear() {
        memory.clear();
    }

    private File getFile(String key) {
        return new File(dir, HashUtils.hash(key));
    }
}
