/*
 * Serves as the cancel listener of the open-error dialog. When the dialog is cancelled, it
 * finishes the fragment's host activity if one is still attached.
 */
package com.uc.searchbox.camera;

import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnCancelListener {

    final CameraBaseFragment fragment;

    FinishOnCancelListener(CameraBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
