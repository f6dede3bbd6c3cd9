/*
 * Base for the sub-part holders, with title, subtitle, divider, content and footer views, all null
 * until assigned.
 */
package com.uc.searchbox.card.items;

import android.view.View;
import android.widget.TextView;

import com.uc.searchbox.card.CardHolder;

public class SubCardHolder extends CardHolder {

    public TextView titleView = null;
    public TextView subtitleView = null;
    public View dividerView = null;
    public View contentView = null;
    public View footerView = null;

}
