/*
 * Runnable queued by ClearConfirmClickListener; it reaches the fragment's downloadManager through
 * two parent links and calls clearAll.
 */
package com.uc.searchbox.download;

class ClearDownloadRunnable implements Runnable {

    final ClearConfirmClickListener parent;

    ClearDownloadRunnable(ClearConfirmClickListener parent) {

        this.parent = parent;
    }

    @Override
    public void run() {
        parent.parent.fragment.downloadManager.clearAll();
    }
}
