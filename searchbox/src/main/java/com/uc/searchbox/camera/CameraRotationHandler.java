/*
 * Passes orientation updates to the fragment. It animates the controls from the stored rotation to
 * the new one, then stores the new one so the next update starts from there.
 */
package com.uc.searchbox.camera;

class CameraRotationHandler implements OrientationListener {

    final CameraBaseFragment fragment;

    CameraRotationHandler(CameraBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOrientationUpdate(int orientation, int rotation) {
        fragment.rotateControls(orientation, fragment.rotation);
        // Remember the new rotation.
        fragment.rotation = orientation;
    }
}
