/*
 * Card holder with a title, a subtitle and a divider view.
 */
package com.uc.searchbox.card.items;

import android.view.View;
import android.widget.TextView;

import com.uc.searchbox.card.CardHolder;

public class TitleCardHolder extends CardHolder {

    public TextView titleView;
    public TextView subtitleView;
    public View divider;

}
