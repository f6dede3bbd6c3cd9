/*
 * Handles tap-to-focus. On success it sets focusLocked, so the next takePhoto captures at once
 * without focusing again. In every case it updates the focus indicator.
 */
package com.uc.searchbox.camera;

import android.hardware.Camera;

class TapFocusCallback implements Camera.AutoFocusCallback {
    final CameraBaseFragment fragment;
    TapFocusCallback(CameraBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (success) {
            fragment.focusLocked = true;
            fragment.focusImageView.onFocusSuccess();
        } else {
            fragment.focusImageView.onFocusFailed();
        }
    }
}
