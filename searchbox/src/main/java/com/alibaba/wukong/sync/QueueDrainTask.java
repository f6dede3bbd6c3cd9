/*
 * Chooses the next sync task on the network executor. It takes one from the shared in-memory
 * queue, or when that is empty it refills the queue from SyncDatabase.queryRecords(100) and takes
 * the first. When nothing is left the executor is stopped, which ends the dispatch chain until
 * start() is called again.
 */
package com.alibaba.wukong.sync;

import android.util.Log;

import java.util.List;

class QueueDrainTask implements Runnable {

    final SyncTaskExecutor executor;

    QueueDrainTask(SyncTaskExecutor executor) {
        this.executor = executor;
    }

    @Override
    public void run() {
        SyncTask task = SyncTaskExecutor.taskQueue.poll();

        if (task == null) {
            // query from database
            List<SyncRecord> records = SyncDatabase.queryRecords(100);
            if (records == null || records.isEmpty()) {
                Log.i("SyncTaskExecutor","no more task");
                executor.stop();
                return;
            }

            for (SyncRecord v : records) {
                if(v != null){
                    SyncTask syncTask = new SyncTask(v);
                    SyncTaskExecutor.taskQueue.offer(syncTask);
                }
            }

            SyncTask syncTask = SyncTaskExecutor.taskQueue.poll();

            if (syncTask == null) {
                Log.i("SyncTaskExecutor","no more task");
                executor.stop();
                return;
            }

            // Posting to the main-thread handler after the 200 ms delay paces the tasks; the reply
            // handler's dispatchNext then comes back here.
            SyncTaskExecutor.mHandler.postDelayed(syncTask, SyncTaskExecutor.LOW_RATE_RETRY_DELAY);
        }else{
            SyncTaskExecutor.mHandler.postDelayed(task, SyncTaskExecutor.LOW_RATE_RETRY_DELAY);
        }
    }
}
