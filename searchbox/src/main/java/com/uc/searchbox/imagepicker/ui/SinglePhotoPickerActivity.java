/*
 * Narrows PhotoPickerActivity to choosing one photo. It uses its own title, hides the OK and
 * preview buttons, and returns a tapped photo at once instead of opening the preview.
 */
package com.uc.searchbox.imagepicker.ui;

import android.content.Intent;

import com.uc.searchbox.imagepicker.model.ImageEntry;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;

import java.util.ArrayList;

/**
 * 选择单个图像列表的 Activity
 * 
 */
public class SinglePhotoPickerActivity extends PhotoPickerActivity {

    @Override
    protected String getPickerTitle() {
        return getString(LifeServiceStringIds.single_photo_picker_title);
    }

    @Override
    public void onPhotoClick(int pos) {
        ArrayList<ImageEntry> list = new ArrayList<ImageEntry>();
        list.add(new ImageEntry(currentAlbum.getPhotos().get(currentAlbum.hasCameraEntry() ? pos - 1 : pos).getPath()));
        Intent data = new Intent();
        data.putExtra("photos", list);
        this.setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected boolean allowsMultiSelect() {
        return false;
    }

    @Override
    protected boolean shouldShowOkButton() {
        return false;
    }

    @Override
    protected boolean shouldShowPreviewButton() {
        return false;
    }
}
