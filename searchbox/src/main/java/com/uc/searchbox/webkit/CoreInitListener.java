/*
 * Receives the outcome of web core startup: onReady on success, onFailed otherwise.
 */
package com.uc.searchbox.webkit;

public interface CoreInitListener {
    void onReady();

    void onFailed();
}
