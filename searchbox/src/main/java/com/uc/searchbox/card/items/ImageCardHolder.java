/*
 * Card holder pairing a title and an image with the view group that contains them.
 */
package com.uc.searchbox.card.items;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.uc.searchbox.card.CardHolder;

public class ImageCardHolder extends CardHolder {

    public ViewGroup container ;
    public TextView titleView ;
    public ImageView imageView ;
}
