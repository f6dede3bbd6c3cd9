/*
 * Runs persisted sync tasks one at a time through a self-scheduling chain. enqueue stores a task
 * in the database and the static queue. start or resume calls dispatchNext, which runs a
 * QueueDrainTask on the network executor, and each handled reply ends with another dispatchNext.
 * State, queue, listeners and handler are static and shared, while start, stop, pause and resume
 * lock on the instance.
 */
package com.alibaba.wukong.sync;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Sync task executor
 * 
 */
public class SyncTaskExecutor {

    /**
     * Task queue
     */
    static final BlockingQueue<SyncTask> taskQueue = new LinkedBlockingQueue<SyncTask>();

    /**
     * Listeners
     **/
    static final ConcurrentMap<String, SyncListener<Object>> listeners = new ConcurrentHashMap<String, SyncListener<Object>>();

    /**
     * Delay before each task is run (ms)
     */
    final static int LOW_RATE_RETRY_DELAY = 200;

    /**
     * Tasks picked by QueueDrainTask are posted here, so SyncTask.run executes on the main thread
     * before handing its request to the network executor.
     */
    static Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Volatile because dispatchNext reads it without holding the lock.
     */
    volatile static ExecutorState state = ExecutorState.STOPPED;

    public static SyncTaskExecutor getInstance() {
        return SyncTaskExecutorHolder.instance;
    }

    SyncTaskExecutor() {
    }

    /**
     * Enqueue a sync task
     */
    public boolean enqueue(final SyncTask task) {
        Log.v("SyncTaskExecutor","enqueue task");
        if (task == null || task.isRetryLimitReached()) {
            Log.w("SyncTaskExecutor","task is invalid");
            return false;
        }

        // Persisting first lets a task that leaves the queue, for example after stop() clears it,
        // be reloaded from the database later.
        long ret = SyncDatabase.insertRecord(task.syncInfo);

        if (ret > 0) {
            return taskQueue.offer(task);
        } else {
            Log.v("SyncTaskExecutor","enqueue task failed");
            return false;
        }
    }

    /**
     * Start task
     */
    public void start(){
        Log.v("SyncTaskExecutor","start task");
        synchronized (SyncTaskExecutor.this) {
            if(state == ExecutorState.STOPPED){
                state = ExecutorState.RUNNING;
                dispatchNext();
            }else{
                Log.d("SyncTaskExecutor","task status " + state.name());
            }
        }
    }

    /**
     * Stop task
     */
    public void stop(){
        Log.v("SyncTaskExecutor","stop task");
        synchronized (SyncTaskExecutor.this) {
            state = ExecutorState.STOPPED;
            // Queued tasks are dropped only from memory; their database records stay for the next
            // refill.
            taskQueue.clear();
        }
    }

    /**
     * Pause task
     */
    public void pause(){
        Log.v("SyncTaskExecutor","pause task");
        synchronized (SyncTaskExecutor.this) {
            if(state == ExecutorState.RUNNING){
                // Pausing cancels nothing in flight; the chain halts at the next dispatchNext,
                // which sees the non-running state.
                state = ExecutorState.PAUSED;
            }
        }
    }

    /**
     * Resume task
     */
    public void resume(){
        Log.v("SyncTaskExecutor","resume task");
        synchronized (SyncTaskExecutor.this) {
            if(state == ExecutorState.PAUSED){
                state = ExecutorState.RUNNING;
                dispatchNext();
            }
        }
    }

    final void dispatchNext() {
        Log.v("SyncTaskExecutor","next task");
        if (state != ExecutorState.RUNNING) {
            Log.i("SyncTaskExecutor","task not running & quit");
            return;
        }

        SyncNetwork.getInstance().getExecutor()
                .execute(new QueueDrainTask(this));
    }

    /**
     * Register listener
     */
    public void registerListener(String callerName, SyncListener<Object> listener) {
        // Listeners are looked up by the record's URI, so callerName must equal that URI. A second
        // registration under the same name replaces the first.
        if (!TextUtils.isEmpty(callerName) && listener != null) {
            listeners.put(callerName, listener);
        }
    }
}
