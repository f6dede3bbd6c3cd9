/*
 * Plain field holder, not a CardHolder, for one image and four text views.
 */
package com.uc.searchbox.card.items;

import android.widget.ImageView;
import android.widget.TextView;

public class ImageFourTextHolder {

    public ImageView imageView ;
    public TextView titleView ;
    public TextView subtitleView ;
    public TextView descView ;
    public TextView footerView ;

}
