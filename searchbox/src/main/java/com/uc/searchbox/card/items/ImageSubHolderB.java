/*
 * Same two image fields as ImageSubHolderA, on top of SubCardHolder's fields.
 */
package com.uc.searchbox.card.items;

import android.widget.ImageView;

public class ImageSubHolderB extends SubCardHolder {

    public ImageView imageView = null;
    public ImageView coverView = null;

}
