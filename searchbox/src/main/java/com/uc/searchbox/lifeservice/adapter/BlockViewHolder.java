/*
 * Holds a block's title view and the callbacks for its items.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.widget.TextView;

import com.uc.searchbox.lifeservice.view.ContentListCallback;

import java.util.List;

class BlockViewHolder {
    TextView title;
    List<ContentListCallback> items;
}
