/*
 * Callbacks that report a fragment's visibility change, showing or hiding.
 */
package com.uc.searchbox.sug;

import android.support.v4.app.Fragment;

public interface FragmentVisibilityListener {
    void onFragmentVisibilityChanged(Fragment fragment, boolean visible);

    void onFragmentShown(Fragment fragment);

    void onFragmentHidden(Fragment fragment);
}
