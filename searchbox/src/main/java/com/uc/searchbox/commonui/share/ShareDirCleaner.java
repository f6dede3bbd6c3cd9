/*
 * Runnable that empties the manager's share directory when run. ShareFileManager queues it from
 * its constructor.
 */
package com.uc.searchbox.commonui.share;

import com.uc.searchbox.baselib.util2.FileUtils;

class ShareDirCleaner implements Runnable {
    
    final ShareFileManager manager;
    
    ShareDirCleaner(ShareFileManager m) {
        manager = m;
    }
    
    public void run() {
        FileUtils.cleanDir(manager.shareDir);
    }
}
