/*
 * Callback for taps on title-bar action views that had no click listener of their own.
 */
package com.uc.searchbox.commonui.view;

public interface ActionClickListener {
    void onActionClick();
}
