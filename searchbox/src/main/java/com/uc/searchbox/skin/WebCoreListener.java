/*
 * Callback pair notified when the web core finishes loading or fails to load.
 */
package com.uc.searchbox.skin;

public interface WebCoreListener {
    void onCoreReady();
    void onCoreFailed();
}
