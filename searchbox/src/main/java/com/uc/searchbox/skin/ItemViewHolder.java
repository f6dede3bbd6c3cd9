/*
 * Plain holder keeping a row's root view and its text view.
 */
package com.uc.searchbox.skin;

import android.view.View;
import android.widget.TextView;

public class ItemViewHolder {

    public TextView textView;

    public View rootView;
}
