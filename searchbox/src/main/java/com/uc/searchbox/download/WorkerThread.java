package com.uc.searchbox.download;

/**
 * Runs a download task and then lets it finish, on its own thread.
 */
class WorkerThread extends Thread {

    /**
     * Set once at construction; the thread runs only this task.
     */
    final DownloadTask task;

    WorkerThread(DownloadTask task) {
        super();
        this.task = task;
    }

    @Override
    public void run() {
        // If download throws, finish is skipped.
        task.download();
        task.finish();
    }

}
