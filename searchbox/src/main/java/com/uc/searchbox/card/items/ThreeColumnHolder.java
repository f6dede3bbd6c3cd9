/*
 * Plain holder for a title plus a top layout with an icon, and left and right layouts that each
 * have an icon and a text.
 */
package com.uc.searchbox.card.items;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ThreeColumnHolder {

    public TextView titleView ;
    public LinearLayout topLayout ;
    public ImageView topIcon ;
    public LinearLayout leftLayout ;
    public ImageView leftIcon ;
    public TextView leftText ;
    public LinearLayout rightLayout ;
    public ImageView rightIcon ;
    public TextView rightText ;

}
