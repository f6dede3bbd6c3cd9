/*
 * When run, deletes the activity's cacheDirName folder inside its cache directory using
 * FileUtils.delete.
 */
package com.uc.searchbox.imagecroper;

import com.uc.searchbox.baselib.util2.FileUtils;

import java.io.File;

class TempFileCleaner implements Runnable {

    final PhotoCroperActivity activity;

    TempFileCleaner(PhotoCroperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FileUtils.delete(new File(activity.getCacheDir(), activity.cacheDirName));
    }
}
