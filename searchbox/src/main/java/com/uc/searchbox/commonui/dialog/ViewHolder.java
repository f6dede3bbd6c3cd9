/*
 * Holds a list row's text view so recycled rows skip the lookup.
 */
package com.uc.searchbox.commonui.dialog;

import android.widget.TextView;

public class ViewHolder {
    TextView text;

    protected ViewHolder() {}
}
