/*
 * Stores the running Application in a static field when it is created.
 */
package com.uc.searchbox.launcher.base;

import android.app.Application;

public class BaseApplication extends Application {
    protected static BaseApplication instance = null;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
