/*
 * Process-wide singleton that loads the web core on a background thread and relays the outcome to
 * a list of WebCoreListener objects. init starts WebCoreLoadThread, which reports back through the
 * CoreInitListener methods onReady and onFailed. These go through setState to a notify method.
 * That method calls every listener in the list and then clears the list, so each listener receives
 * at most one outcome. Each outcome is also reported to stats.
 */
package com.uc.searchbox.skin;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.webkit.CoreInitListener;

import java.util.ArrayList;
import java.util.List;

public class WebCoreLoader implements CoreInitListener {
    /**
     * -1 until an outcome is delivered, then 1 for loaded or 0 for failed. It is written only
     * inside the notify methods, so it changes only when at least one listener is present.
     */
    private volatile int state = -1;
    private final List<WebCoreListener> listeners = new ArrayList<WebCoreListener>();
    private static volatile WebCoreLoader instance;
    private WebCoreLoader() {
    }
    /**
     * Double-checked locking; the volatile instance field ensures other threads see a fully built
     * object.
     */
    public static WebCoreLoader getInstance() {
        if(instance == null) {
            synchronized (WebCoreLoader.class) {
                if(instance == null) {
                    instance = new WebCoreLoader();
                }
            }
        }
        return instance;
    }

    // 1: core loaded, 0: core failed to load
    private void setState(int s) {
        // Values other than 1 and 0 are ignored.
        switch (s) {
            case 1:
                notifySuccess();
                break;
            case 0:
                notifyFailure();
                break;
        }
    }

    private void notifyFailure() {
        if(listeners != null && listeners.size() > 0) {
            // The iteration and the clear run under the list's lock. Clearing afterwards keeps a
            // listener from being notified twice.
            synchronized (listeners) {
                state = 0;
                for(WebCoreListener listener : listeners) {
                    listener.onCoreFailed();
                }
                listeners.clear();
            }
        }
    }

    private void notifySuccess() {
        if(listeners != null && listeners.size() > 0) {
            synchronized (listeners) {
                state = 1;
                for(WebCoreListener listener : listeners) {
                    listener.onCoreReady();
                }
                listeners.clear();
            }
        }
    }

    public void init() {
        // Each call starts a new load thread.
        Thread thread = new WebCoreLoadThread(this);
        thread.start();
    }

    @Override
    public void onReady() {
        setState(1);
        StatsReportHelper.onEventWithLabel(AppState.getAppContext(), "View_UcCore_Success", "加载uc内核成功");
    }

    @Override
    public void onFailed() {
        setState(0);
        StatsReportHelper.onEventWithLabel(AppState.getAppContext(), "View_UcCore_Failed", "加载uc内核失败");
    }

}
