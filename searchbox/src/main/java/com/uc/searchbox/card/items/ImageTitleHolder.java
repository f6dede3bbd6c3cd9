/*
 * Plain holder, not a CardHolder, for an image, an icon and three text views.
 */
package com.uc.searchbox.card.items;

import android.widget.ImageView;
import android.widget.TextView;

public class ImageTitleHolder {

    public ImageView imageView;
    public ImageView iconView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView footerView;

}
