/*
 * Pairs a TextView with a ContentListCallback so both stay together.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.widget.TextView;

import com.uc.searchbox.lifeservice.view.ContentListCallback;

class ChannelViewHolder   {
    TextView nameView;
    ContentListCallback contentView;
}
