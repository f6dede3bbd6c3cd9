/*
 * Copies a bundled asset into the app's private files directory when the file is absent, or when
 * the caller passes a version higher than the one VersionStore holds under the key. A version that
 * was never stored reads as -1. The new version is recorded only after a successful copy, so a
 * failed open or copy leaves the old value and the next call tries again.
 */
package com.uc.searchbox.skin;

import android.content.Context;
import android.content.res.AssetManager;

import com.uc.searchbox.baselib.util2.FileUtils;
import com.uc.searchbox.baselib.util2.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class AssetFileCopier {

    public static void copyAssetIfMissing(Context context, String fileName, String versionKey, int version) {
        // Without a key there is nowhere to record the version, so nothing is copied.
        if (versionKey == null) {
            return;
        }
        File filesDir = context.getFilesDir();
        if (filesDir == null) {
            return;
        }
        String targetPath = filesDir.getAbsolutePath() + "/" + fileName;
        File targetFile = new File(targetPath);
        // copy when the file is missing or the bundled version is newer than the stored one
        boolean needCopy = !targetFile.exists() || version > VersionStore.getVersionInt(context, versionKey, -1);
        if (!needCopy) {
            return;
        }
        Logger.debug("ConfigUtils", "start to copy file: " + fileName);
        InputStream input = null;
        try {
            AssetManager assetManager = context.getAssets();
            if (assetManager != null) {
                // A missing asset throws IOException here, which is only logged; the stored
                // version is then left unchanged.
                input = assetManager.open(fileName);
                FileUtils.copyToFile(input, targetFile);
                // Written after the copy so the version never claims a file that was not copied.
                VersionStore.setVersionInt(context, versionKey, version);
            }
        } catch (IOException e) {
            Logger.debug("ConfigUtils", "fail to copy file: " + fileName + " for " + e);
        } finally {
            FileUtils.close(input);
        }
    }
}
