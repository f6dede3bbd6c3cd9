/*
 * Lowers the current thread to background priority, then clears the multi-window directory and
 * resets the download manager factory.
 */
package com.uc.searchbox;

import android.os.Process;

import com.uc.searchbox.download.DownloadManagerFactory;
import com.uc.searchbox.skin.MultiWindowManager;

class BackgroundInitTask implements Runnable {

    BackgroundInitTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Priority is set first so the file cleanup does not compete with foreground work.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        MultiWindowManager.getInstance().clearWindowsDir();
        DownloadManagerFactory.reset();
    }

    final MainActivity activity;
}
