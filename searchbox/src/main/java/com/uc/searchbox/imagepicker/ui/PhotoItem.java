/*
 * One grid cell showing a photo thumbnail with an optional checkbox, bound to an ImageEntry by
 * setImageDrawable. A user toggle is offered to the PhotoSelectListener, which can veto it;
 * accepted changes grey the image and are written back to the entry. setSelected and
 * syncCheckState change the box from code without asking the listener, and taps on the cell report
 * their position to an OnPhotoClickListener.
 */
package com.uc.searchbox.imagepicker.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.imagepicker.model.ImageEntry;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;

/**
 * 图Item类
 *
 */
public class PhotoItem extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private ImageView photoView;
    private CheckBox checkBox;
    private PhotoSelectListener selectionHandler;
    private OnPhotoClickListener clickListener;
    private ImageEntry imageEntry;
    private int position;
    /**
     * True only while setSelected changes the box, telling onCheckedChanged to skip the listener.
     */
    private boolean updatingSelection;

    private PhotoItem(Context context){
        super(context);
    }
    public PhotoItem(Context context,PhotoSelectListener selectionHandler) {
        this(context);
        LayoutInflater.from(context).inflate(LayoutRes.layout_photoitem,this,true);
        this.selectionHandler = selectionHandler;

        setOnClickListener(this);
        photoView = (ImageView)findViewById(LifeServiceViewIds.iv_photo);
        checkBox = (CheckBox)findViewById(LifeServiceViewIds.cb_photo);

        // The checkbox shows only when the hosting PhotoPickerActivity allows multi-select; in
        // other contexts the layout's own visibility stays.
        if(context instanceof Activity && (Activity)context instanceof PhotoPickerActivity){
            if(((PhotoPickerActivity)context).allowsMultiSelect()){
                checkBox.setVisibility(VISIBLE);
            }else {
                checkBox.setVisibility(GONE);
            }
        }

        checkBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (updatingSelection) {
            //更新dataSet
            updateSelectionEffect(isChecked);
            imageEntry.setChecked(isChecked);
            return;
        }
        // A veto puts the box back, which runs this method again with the old value.
        if (!selectionHandler.onCheckChanged(imageEntry,buttonView,isChecked)) {
            buttonView.setChecked(!isChecked);
        }else {
            //更新dataSet
            updateSelectionEffect(isChecked);
            imageEntry.setChecked(isChecked);
        }
    }

    private void updateSelectionEffect(boolean isChecked){
        if(isChecked){
            // The drawing cache is built before the gray multiply filter dims the photo.
            cacheImageForEffect();
            photoView.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        }else {
            photoView.clearColorFilter();
        }
    }
    /**
     * Sync checkbox state according to the imageEntry in scrolling
     */
    public void syncCheckState(){
        // Rebinds a recycled cell; it needs setImageDrawable to have run first, and only a
        // mismatch triggers an update.
        if(checkBox.isChecked() != imageEntry.isChecked()){
            setCheckedNoNotify(imageEntry.isChecked());
            updateSelectionEffect(imageEntry.isChecked());
        }
    }

    private void setCheckedNoNotify(boolean checked){
        // The listener is detached, so restoring the state never reaches selectionHandler or the
        // entry.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(checked);
        checkBox.setOnCheckedChangeListener(this);
    }
    public void setImageDrawable(ImageEntry imageEntry,DisplayImageOptions options) {
        this.imageEntry = imageEntry;
        ImageLoader.getInstance().displayImage("file://" + imageEntry.getThumbnailPath(),photoView,options);
    }
    private void cacheImageForEffect(){
        photoView.setDrawingCacheEnabled(true);
        photoView.buildDrawingCache();
    }
    @Override
    public void setSelected(boolean selected){
        // Before an entry is bound this does nothing; CompoundButton notifies only on a real
        // change, so setting the current value is silent.
        if (imageEntry != null){
            updatingSelection = true;
            checkBox.setChecked(selected);
            updatingSelection = false;
        }
    }

    public void setOnClickListener(OnPhotoClickListener listener,int position) {
        this.clickListener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(clickListener != null){
            clickListener.onPhotoClick(position);
        }

    }
}
