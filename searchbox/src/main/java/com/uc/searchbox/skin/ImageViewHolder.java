/*
 * Item holder that adds an icon and an arrow image view.
 */
package com.uc.searchbox.skin;

import android.widget.ImageView;

public class ImageViewHolder extends ItemViewHolder {

    public ImageView iconView;

    public ImageView arrowView;
}
