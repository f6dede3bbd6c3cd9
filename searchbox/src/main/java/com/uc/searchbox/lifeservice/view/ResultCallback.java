/*
 * Callback that reports a string result together with a boolean flag.
 */
package com.uc.searchbox.lifeservice.view;

public interface ResultCallback {
    public void notifyResult(String str, boolean z);
}
