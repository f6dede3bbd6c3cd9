/*
 * Loads the monitor configuration for the given context when run. Every Throwable is caught and
 * logged through ErrorReporter, so a failure never escapes to the thread running the task.
 */
package com.alibaba.mtl.appmonitor.config;

import android.content.Context;

import com.alibaba.mtl.appmonitor.error.ErrorReporter;

class ConfigTask implements Runnable {
    private final Context context;

    ConfigTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            ConfigManager.loadConfig(context);
        } catch (Throwable ex) {
            ErrorReporter.report(ex);
        }
    }
}
