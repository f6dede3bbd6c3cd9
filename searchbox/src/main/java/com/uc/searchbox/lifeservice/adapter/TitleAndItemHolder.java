/*
 * Caches a row's title view and the callback for its single item.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.widget.TextView;

import com.uc.searchbox.lifeservice.view.ContentListCallback;

class TitleAndItemHolder {
    TextView title;
    ContentListCallback item;
}
