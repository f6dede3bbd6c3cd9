/*
 * Launcher activity agent that keeps the splash up for at least one second, by timing preInit and
 * holding back the superclass postInit.
 */
package com.uc.searchbox.launcher;

import android.app.Activity;
import android.os.Handler;

import com.alipay.mobile.framework.LauncherActivityAgent;

public class SearchActivityAgent extends LauncherActivityAgent {

    private long preInitTime = 0;

    @Override
    public void preInit(Activity activity) {
        preInitTime = System.currentTimeMillis();
        super.preInit(activity);
    }

    @Override
    public void postInit(final Activity activity) {
        // keep the splash for at least one second after preInit
        long splashDelayed = 1000 - (System.currentTimeMillis() - preInitTime);
        // The delay is 1000 ms minus the time since preInit, floored at zero. A postInit 300 ms
        // after preInit waits 700 ms; one after 1500 ms runs on the next message. The Handler uses
        // the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SearchActivityAgent.super.postInit(activity);
            }
        }, Math.max(0, splashDelayed));
    }
}
