/*
 * Holds one process-wide folder inside the app's files directory. Only the first init call creates
 * it, and getRoot returns null until that call.
 */
package com.alibaba.wukong.auth;

import android.content.Context;

import java.io.File;

/**
 * The SDK's folder for the files it keeps.
 */
final class StorageManager {
    private static final StorageManager INSTANCE = new StorageManager();

    /**
     * Volatile so that getRoot, which is not synchronized, sees the value written inside
     * synchronized init.
     */
    private volatile File mRoot;

    private StorageManager() {
    }

    static StorageManager getInstance() {
        return INSTANCE;
    }

    synchronized void init(Context context) {
        if (mRoot == null) {
            mRoot = new File(context.getFilesDir(), "wukong");
            mRoot.mkdirs();
        }
    }

    File getRoot() {
        return mRoot;
    }
}
