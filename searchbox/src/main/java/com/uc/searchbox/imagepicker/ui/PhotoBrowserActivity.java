/*
 * Single-choice picker for a head image: tapping a photo, or taking one through
 * CameraTakePhotoFragment, sends its path to PhotoCroperActivity along with the inherited
 * outputPath. The OK and preview buttons and multi-select are turned off.
 */
package com.uc.searchbox.imagepicker.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import com.uc.searchbox.base.CommonFragmentActivity;
import com.uc.searchbox.imagecroper.PhotoCroperActivity;
import com.uc.searchbox.imagepicker.model.ImageEntry;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.util.UiUtils;

import java.util.List;

/**
 * 头像图库Activity
 *
 */
public class PhotoBrowserActivity extends PhotoPickerActivity {

    @Override
    protected String getPickerTitle() {
        return getString(LifeServiceStringIds.photo_head_image_title);
    }

    @Override
    protected boolean shouldShowOkButton(){
        return false;
    }

    @Override
    protected boolean shouldShowPreviewButton(){
        return false;
    }

    @Override
    public void onPhotoClick(int index) {
        // Taps judged too fast by isFastClick are ignored.
        if(UiUtils.isFastClick()){
            return;
        }
        List<ImageEntry> photos = currentAlbum.getPhotos();
        // index counts grid cells including the camera cell at 0, while getPhotos already omits
        // it; e.g. index 3 maps to photo 2.
        int position = currentAlbum.hasCameraEntry() ? index - 1 : index;
        ImageEntry imageEntry = photos.get(position);
        PhotoCroperActivity.start( imageEntry.getPath(), super.outputPath, 3 , this);
    }

    @Override
    public void onCameraClick(){
        // When entryFrom is "camera" this picker finishes instead of opening a further camera
        // screen.
        if("camera".equals(entryFrom)){
            finish();
        }else {
            try {
                Bundle bundle = new Bundle();
                if(outputPath != null){
                    bundle.putString("output",outputPath);
                }
                // "photopicker" makes the camera's album button finish back to this picker.
                bundle.putString("entry","photopicker");
                Intent intent = CommonFragmentActivity.createIntent(this, bundle, CameraTakePhotoFragment.class);
                startActivityForResult(intent,4);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected boolean allowsMultiSelect(){
        // PhotoItem reads this to hide each photo's checkbox.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode , int resultCode , Intent data){
        super.onActivityResult( requestCode , resultCode , data );
        if(requestCode == 4 && resultCode == Activity.RESULT_OK){
            // Result from the camera screen started with request 4; its data Uri path goes to the
            // cropper just as a tapped photo's path does.
            PhotoCroperActivity.start(  data.getData() != null ? data.getData().getPath() : "" , outputPath , 3 , this);
        }
    }
}
