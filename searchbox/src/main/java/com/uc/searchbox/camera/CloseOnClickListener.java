/*
 * Serves as the OK button of the open-error dialog and finishes the host activity if the fragment
 * is still attached to one.
 */
package com.uc.searchbox.camera;

import android.view.View;

class CloseOnClickListener implements View.OnClickListener {

    final CameraBaseFragment fragment;

    CloseOnClickListener(CameraBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
