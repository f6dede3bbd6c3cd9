/*
 * Cancel handler for ImageEditFragment: it disables both the done and cancel buttons so neither
 * can fire again, then runs the fragment's back-press handling.
 */
package com.uc.searchbox.camera.fragment;

import android.view.View;

class ImageEditCancelListener implements View.OnClickListener {
    final ImageEditFragment fragment;

    ImageEditCancelListener(ImageEditFragment imageEditFragment) {
        this.fragment = imageEditFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.doneButton.setEnabled(false);
        fragment.cancelButton.setEnabled(false);
        fragment.handleBackPress();
    }
}
