/*
 * Runnable that hides the focus view it was given, setting it to GONE each time.
 */
package com.uc.searchbox.camera;

import android.view.View;

class FocusViewHider implements Runnable {

    final CameraFocusImageView focusView;

    FocusViewHider(CameraFocusImageView v) {
        this.focusView = v;
    }

    @Override
    public void run() {
        this.focusView.setVisibility(View.GONE);
    }

}
