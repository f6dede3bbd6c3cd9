/*
 * Callbacks from MultiWindowManager when a tab is added or removed, given the tab id.
 */
package com.uc.searchbox.skin;

public interface WindowListener {
    void onWindowAdded(int windowId);
    void onWindowRemoved(int windowId);
}
