/*
 * Callbacks from the photo grid: a changed check state on an image entry, which returns a boolean,
 * and a click on the camera cell.
 */
package com.uc.searchbox.imagepicker.ui;

import android.widget.CompoundButton;

import com.uc.searchbox.imagepicker.model.ImageEntry;

public interface PhotoSelectListener {
    
    /**
     * 
     * @param entry 点击的图片实体
     * @param checkbox 选中的<code>CheckBox</code>
     */
    public boolean onCheckChanged(ImageEntry entry, CompoundButton checkbox, boolean isForPick);
    
    /**
     * Called by PhotoGridAdapter when the camera cell is clicked.
     */
    public void onCameraClick();
}
