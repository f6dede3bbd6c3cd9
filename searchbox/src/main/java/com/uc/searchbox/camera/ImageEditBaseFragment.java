/*
 * Shows a saved photo with done and cancel buttons. onCreateView reads the "orien" and
 * "image.path" arguments that CameraTakePhotoFragment supplies, then builds the views with both
 * buttons rotated by the orientation. It loads the image through Universal Image Loader. The click
 * listeners are built around this fragment, and onDestroyView drops the view references.
 */
package com.uc.searchbox.camera;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.R;
import com.uc.searchbox.base.BaseFragment;
import com.uc.searchbox.commonui.util.ImageOptionsBuilder;

public class ImageEditBaseFragment extends BaseFragment {

    private int orientation = 0;
    private ImageView doneButton, cancelButton;
    private ImageView saveImageView;

    String imagePath;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.camera_edit_image_base_fragment, container, false);
        Bundle args = getArguments();
        // The orientation has to be read before initView, because initView applies it as the
        // buttons' rotation. Without arguments it stays 0 and the buttons are not rotated.
        if (args != null) {
            orientation = args.getInt("orien", 0);
        }
        initView(rootView);
        if (getArguments() != null) {
            imagePath = args.getString("image.path");
            // The path is absent when the photo could not be saved; in that case the image view is
            // left empty.
            if (imagePath != null) {
                ImageOptionsBuilder.prepareImage(imagePath);
                DisplayImageOptions options = ImageOptionsBuilder.getDisplayOptions(0);
                ImageLoader.getInstance().displayImage(imagePath,
                    saveImageView, options);
            }
        }
        return rootView;
    }

    private void initView(View rootView) {
        saveImageView = (ImageView) rootView.findViewById(R.id.camera_save_image);


        cancelButton = (ImageView) rootView.findViewById(R.id.camera_edit_btn_cancel);
        cancelButton.setOnClickListener(new EditCancelClickListener(this));

        doneButton = (ImageView) rootView.findViewById(R.id.camera_edit_btn_done);
        doneButton.setOnClickListener(new EditDoneClickListener(this));

        // The rotation is given in degrees through nineoldandroids' ViewHelper. For example, an
        // "orien" of 90 turns both buttons a quarter turn, while the image view itself is not
        // rotated.
        com.nineoldandroids.view.ViewHelper.setRotation(cancelButton,
            orientation);
        com.nineoldandroids.view.ViewHelper.setRotation(doneButton,
            orientation);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these references lets the destroyed view hierarchy be collected while the
        // fragment instance lives on.
        saveImageView = null;
        doneButton = null;
        cancelButton = null;
    }
}
