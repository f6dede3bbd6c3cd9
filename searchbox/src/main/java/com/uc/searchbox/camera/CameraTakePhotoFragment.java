/*
 * Turns a captured picture into an edit step and relays its outcome. onPictureTaken saves the
 * bytes, puts the resulting Uri and the photo orientation into arguments, and starts
 * ImageEditBaseFragment for result under request code 101. onActivityResult then either passes a
 * successful result up and closes the host activity, or restores the camera.
 */
package com.uc.searchbox.camera;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;

import com.uc.searchbox.base.CommonFragmentActivity;

public class CameraTakePhotoFragment extends CameraBaseFragment {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                if (getActivity() != null && resultCode == Activity.RESULT_OK) {
                    getActivity().setResult(Activity.RESULT_OK, data);
                    getActivity().finish();
                    getActivity().overridePendingTransition(0, 0);
                } else {
                    setPreviewEnabled(true);
                    takePhotoButton.setEnabled(true);
                    isTakingPhoto = false;
                }
                break;
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        Uri uri = PhotoStorage.getInstance().savePhoto(data, pictureWidth, pictureHeight);
        Bundle mArgs = new Bundle();
        // When savePhoto returns null, "image.path" stays unset and the editor loads no image.
        if (uri != null) {
            mArgs.putString("image.path", uri.toString());
        }
        mArgs.putInt("orien", photoOrientation);
        Intent intent = CommonFragmentActivity.createIntent(getActivity(), mArgs, ImageEditBaseFragment.class);
        startActivityForResult(intent, 101);
    }

    @Override
    public boolean onBackPressed() {
        if (getActivity() != null) {
            getActivity().finish();
        }
        return true;
    }
}
