/*
 * Holds a card's container, divider, title and icon, plus an action row made of a linear layout,
 * an image and a text. All are set from outside, and the class has no logic.
 */
package com.uc.searchbox.card.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.searchbox.card.CardHolder;

public class RefreshCardHolder extends CardHolder {

    public View container;
    public View divider;
    public TextView titleView;
    public ImageView iconView;
    public LinearLayout actionLayout;
    public ImageView mRefreshImg;
    public TextView actionText;

}
