/*
 * Shows the image named by its arguments for confirmation, with cancel and done buttons whose
 * click handlers receive this fragment. The image path from the arguments is prepared and loaded
 * into the preview, and the "orien" angle rotates both buttons.
 */
package com.uc.searchbox.imagepicker.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.base.BaseFragment;
import com.uc.searchbox.commonui.util.ImageOptionsFactory;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;

public class ImageEditBaseFragment extends BaseFragment {
    String imagePath;
    private ImageView previewImage;
    private ImageView cancelButton;
    private ImageView doneButton;
    /**
     * Rotation in degrees from the "orien" argument; 0 until onCreateView reads it.
     */
    private int orientation = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.camera_edit_image_base_fragment, container, false);
        initView(view);
        Bundle args = getArguments();
        // Without arguments the buttons stay unrotated and no image is loaded.
        if(getArguments() != null){
            orientation = args.getInt("orien", 0);
            // buttons were set up before the orientation was known
            ViewHelper.setRotation(cancelButton, orientation);
            ViewHelper.setRotation(doneButton, orientation);
            imagePath = args.getString("image.path");
            // A null path, as when the camera screen failed to save the picture, leaves the
            // preview empty.
            if(imagePath != null){
                ImageOptionsFactory.prepareImage(imagePath);
                DisplayImageOptions options = ImageOptionsFactory.getDisplayOptions(0);
                ImageLoader.getInstance().displayImage(imagePath,previewImage,options);
            }
        }

        return view;
    }

    private void initView(View view) {
        previewImage = (ImageView)view.findViewById(LifeServiceViewIds.camera_save_image);
        cancelButton = (ImageView)view.findViewById(LifeServiceViewIds.camera_edit_btn_cancel);
        cancelButton.setOnClickListener(new BackClickListener(this));
        doneButton = (ImageView)view.findViewById(LifeServiceViewIds.camera_edit_btn_done);
        doneButton.setOnClickListener(new ConfirmClickListener(this));
        ViewHelper.setRotation(cancelButton, orientation);
        ViewHelper.setRotation(doneButton, orientation);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references once the view hierarchy is gone, so the fragment no longer
        // holds the destroyed views.
        previewImage = null;
        doneButton = null;
        cancelButton = null;
    }
}
