/*
 * Groups references to a root view and its icon, title and summary views.
 */
package com.uc.searchbox.lifeservice.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class TextImageHolder {
    public ImageView iconView;
    public TextView summaryView;
    public TextView titleView;
    public View rootView;
}
