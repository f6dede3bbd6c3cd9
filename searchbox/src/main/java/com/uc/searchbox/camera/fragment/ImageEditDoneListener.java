/*
 * Done handler for ImageEditFragment. It logs a stats event, disables both buttons and saves the
 * cropped image if there is one. It then opens ImageSearchResultFragment in a title-bar activity
 * with the saved URI as "image.path", and finishes the current activity.
 */
package com.uc.searchbox.camera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.uc.searchbox.R;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.camera.ImageSaver;

import java.io.IOException;

class ImageEditDoneListener implements View.OnClickListener {
    final ImageEditFragment fragment;

    ImageEditDoneListener(ImageEditFragment imageEditFragment) {
        this.fragment = imageEditFragment;
    }

    @Override
    public void onClick(View v) {
        StatsReportHelper.onEventWithLabel(fragment.getActivity(), "View_Pic_Question_Edit", "点击完成");
        fragment.doneButton.setEnabled(false);
        fragment.cancelButton.setEnabled(false);
        // If imageUri is still null after the save attempt, both buttons are re-enabled so the
        // user can try again. Without a cropped image, the existing imageUri is passed on
        // unchanged.
        if (fragment.cropImageView != null && fragment.cropImageView.getCroppedImage() != null) {
            try {
                fragment.imageUri = ImageSaver.getInstance().saveCropped(fragment.cropImageView.getCroppedImage());
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (fragment.imageUri == null) {
                fragment.doneButton.setEnabled(true);
                fragment.cancelButton.setEnabled(true);
                return;
            }
        }

        Bundle argument = new Bundle();
        // A null imageUri leaves "image.path" out, so the result screen's imagePath is null and it
        // searches with an empty file path.
        if (fragment.imageUri != null) {
            argument.putString("image.path",
                               fragment.imageUri.toString());
        }
        Intent intent = TitleBarFragmentActivity.createIntentWithName(fragment.getActivity(),
                                                                      fragment.getActivity()
                                                                              .getString(R.string.camera_image_search_result),
                                                                      argument, ImageSearchResultFragment.class);
        fragment.startActivity(intent);
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
