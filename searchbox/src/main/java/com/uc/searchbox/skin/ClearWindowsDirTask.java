/*
 * Deletes MultiWindowManager's windows directory; the manager's constructor queues it so tab files
 * present at startup are removed.
 */
package com.uc.searchbox.skin;

import com.uc.searchbox.baselib.util2.FileUtils;

class ClearWindowsDirTask implements Runnable {

    final MultiWindowManager manager;

    ClearWindowsDirTask(MultiWindowManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        FileUtils.deleteFile(this.manager.windowsDir);
    }
}
