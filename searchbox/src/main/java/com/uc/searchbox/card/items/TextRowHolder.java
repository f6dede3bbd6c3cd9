/*
 * Plain holder, not a CardHolder, for three text views and a divider.
 */
package com.uc.searchbox.card.items;

import android.view.View;
import android.widget.TextView;

public class TextRowHolder {

    public TextView titleView;
    public TextView subtitleView;
    public TextView footerView;
    public View divider;

}
