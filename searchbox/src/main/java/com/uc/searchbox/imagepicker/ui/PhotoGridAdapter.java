/*
 * Grid adapter for the image picker, with two kinds of cell: entries with an empty path become a
 * camera button, and all other entries become PhotoItem views. Cell size is computed once from the
 * available width, and the same square layout params are shared by every cell. The camera button
 * sends its click to the PhotoSelectListener's onCameraClick, and that listener is also passed to
 * each PhotoItem. Photo taps go to the OnPhotoClickListener together with the cell's position.
 * Both view types are recycled, but only when the offered convertView is of the matching class.
 */
package com.uc.searchbox.imagepicker.ui;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.uc.searchbox.imagepicker.model.ImageEntry;
import com.uc.searchbox.lifeservice.ColorIds;
import com.uc.searchbox.lifeservice.DimensionIds;
import com.uc.searchbox.lifeservice.DrawableResources;
import com.uc.searchbox.lifeservice.util.UiUtils;
import com.uc.searchbox.ptr.DataListAdapter;

import java.util.ArrayList;

public class PhotoGridAdapter extends DataListAdapter<ImageEntry> implements View.OnClickListener {
    
    /**
     * Fixed number of grid columns, used only by computeItemSize to split the width.
     */
    private int columnCount = 3;
    private AbsListView.LayoutParams itemLayoutParams;
    private PhotoSelectListener cameraListener;
    private Context mContext;
    private DisplayImageOptions imageLoader;
    private int itemSize;
    private OnPhotoClickListener photoClickListener;
    
    /**
     * Private constructor so callers must go through the public one, which also sizes cells and
     * sets the listeners.
     */
    private PhotoGridAdapter(Context context, ArrayList<ImageEntry> list, DisplayImageOptions loader) {
        super(list);
        this.mContext = context;
        this.imageLoader = loader;
    }
    
    public PhotoGridAdapter(Context context, ArrayList<ImageEntry> list, int contentWidth,
            PhotoSelectListener listener, OnPhotoClickListener photoListener, DisplayImageOptions loader) {
        this(context, list, loader);
        // Must run after this(...), because computeItemSize reads mContext to get the spacing
        // resource.
        computeItemSize(contentWidth);
        this.cameraListener = listener;
        this.photoClickListener = photoListener;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two values returned by getItemViewType, so the list keeps separate recycle
        // pools for camera and photo cells.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        ImageEntry entry = getItemAt(position);
        // An entry with a null or empty path is the camera cell (type 0), and any other entry is a
        // photo (type 1).
        return TextUtils.isEmpty(entry.getPath()) ? 0 : 1;
    }
    
    public void computeItemSize(int contentWidth) {
        Resources res = mContext.getResources();
        int horzSpace = res.getDimensionPixelSize(DimensionIds.photo_item_horizontal_spacing);
        // Width left after the gaps between columns, split evenly with integer division. For
        // example, a width of 1080 px with 12 px spacing gives (1080 - 12*2) / 3 = 352 px per
        // cell.
        itemSize = (contentWidth - horzSpace * (columnCount - 1)) / columnCount;
        itemLayoutParams = new AbsListView.LayoutParams(itemSize, itemSize);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        if (viewType==0) {
            // A reused ImageButton is returned unchanged because the camera cell carries no
            // per-position data. Anything else, such as a recycled PhotoItem, is replaced.
            if(convertView==null || !(convertView instanceof ImageButton)){
                ImageButton btnCamera = new ImageButton(mContext);
                convertView = btnCamera;
                btnCamera.setBackgroundResource(ColorIds.camera_item_bg);
                btnCamera.setImageResource(DrawableResources.ic_camera_grey);
                btnCamera.setLayoutParams(itemLayoutParams);
                btnCamera.setOnClickListener(this);
            }
        } else if (viewType == 1) {
            PhotoItem item = null;
            if (convertView == null || !(convertView instanceof PhotoItem)) {
                item = new PhotoItem(mContext, cameraListener);
                convertView = item;
                item.setLayoutParams(itemLayoutParams);
            }else{
                item = (PhotoItem) convertView;
            }
            // Image, checked state and click position are rebound on every call, including for
            // recycled items, so a reused PhotoItem never shows stale data from another position.
            ImageEntry entry = getItemAt(position);
            item.setImageDrawable(entry, imageLoader);
            item.setSelected(entry.isChecked());
            item.setOnClickListener(photoClickListener, position);
        }
        return convertView;
    }
    
    @Override
    public void onClick(View v) {
        // Clicks that UiUtils.isFastClick reports as too quick are dropped, and a null listener
        // makes the click a no-op.
        if(!UiUtils.isFastClick()){
            if (cameraListener != null) {
                cameraListener.onCameraClick();
            }
        }
    }

}
