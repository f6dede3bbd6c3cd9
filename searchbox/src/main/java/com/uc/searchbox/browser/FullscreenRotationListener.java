/*
 * Shows the landscape button when the device orientation changes while the header is in plain
 * fullscreen rather than video fullscreen.
 */
package com.uc.searchbox.browser;

import android.view.View;

import com.uc.searchbox.camera.OrientationListener;

class FullscreenRotationListener implements OrientationListener {

    final WebBrowserFragment fragment;

    FullscreenRotationListener(WebBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOrientationUpdate(int newOrientation, int oldOrientation) {
        // Updates whose old and new orientations are equal are ignored, so they do not re-show the
        // button.
        if (fragment.scrollableHeader.getIsFullscreen() && !fragment.scrollableHeader.getIsVideoFullscreen()
                && newOrientation != oldOrientation) {
            fragment.landscapeButton.setVisibility(View.VISIBLE);
        }
    }
};
