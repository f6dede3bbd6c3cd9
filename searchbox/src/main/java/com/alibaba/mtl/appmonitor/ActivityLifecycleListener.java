/*
 * Restarts a delayed timeout whenever any activity starts or stops, so the task handed in runs
 * only after a full delay passes with no start or stop event. The other lifecycle callbacks are
 * empty.
 */
package com.alibaba.mtl.appmonitor;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import com.alibaba.mtl.log.util.TaskExecutor;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH) class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    ActivityLifecycleListener(TaskHandler owner, Runnable timeoutTask) {
        this.owner = owner;
        this.timeoutTask = timeoutTask;
    }

    final TaskHandler owner;
    private Runnable timeoutTask;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Clears whatever is queued under id 4 and queues the timeout again under that id, so each
        // start pushes the run back by 60 * 1000 (60000).
        TaskExecutor.getInstance().cancelTask(4);
        TaskExecutor.getInstance().scheduleDelayed(4, timeoutTask, 60 * 1000);
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Same reset as onActivityStarted, so a stop also pushes the timeout back.
        TaskExecutor.getInstance().cancelTask(4);
        TaskExecutor.getInstance().scheduleDelayed(4, timeoutTask, 60 * 1000);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

}
