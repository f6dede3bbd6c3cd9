/*
 * Contract for being told when a fragment attaches, becomes visible or detaches.
 */
package com.uc.searchbox.browser;

import android.support.v4.app.Fragment;

public interface FragmentLifecycleListener {
    void onFragmentAttached(Fragment fragment);
    void onFragmentVisible(Fragment fragment);
    void onFragmentDetached(Fragment fragment);
}
