/*
 * Holds a picture card view, its container and a title, all given to the constructor.
 */
package com.uc.searchbox.card.items;

import android.view.View;
import android.widget.TextView;

import com.uc.searchbox.card.CardHolder;
import com.uc.searchbox.views.PicCardView;

public class PicCardHolder extends CardHolder {
    public View container;
    public PicCardView picView;
    public TextView titleView;

    /**
     * The argument order is picture view, container, title, which differs from the field order.
     */
    public PicCardHolder(PicCardView picView, View container, TextView titleView) {
        this.picView = picView;
        this.container = container;
        this.titleView = titleView;
    }

}
