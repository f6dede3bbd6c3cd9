package com.alibaba.doraemon.lifecycle;

import android.app.Application;

/**
 * Activity callbacks as the LifecycleMonitor hands them on.
 */
public abstract class ActivityLifecycleCallbacksCompat implements Application.ActivityLifecycleCallbacks {
}
