/*
 * Handles the focus pass before a shot. It shows success or failure on the focus indicator and
 * then captures either way. captureInProgress stops a second capture when the 2-second timeout
 * also fires.
 */
package com.uc.searchbox.camera;

import android.hardware.Camera;

class PhotoFocusCallback implements Camera.AutoFocusCallback {
    final CameraBaseFragment fragment;

    PhotoFocusCallback(CameraBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (success) {
            fragment.focusImageView.onFocusSuccess();
        } else {
            fragment.focusImageView.onFocusFailed();
        }
        fragment.capturePhoto();
    }
}
