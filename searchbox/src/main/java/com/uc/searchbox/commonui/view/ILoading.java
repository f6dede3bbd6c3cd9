/*
 * Loading indicator that CommonWebView starts, stops, or stops immediately when it is attached
 * while no load is running.
 */
package com.uc.searchbox.commonui.view;

public interface ILoading {
    public abstract void start();

    public abstract void stop();

    public abstract void stopImmediately();
}
