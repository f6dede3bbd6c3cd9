/*
 * Holds a POI row's title, snippet and tip views and the PoiItem it shows, so a click can read the
 * item from the row's tag.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;

class PoiItemViewHolder {
    TextView titleView;
    TextView snippetView;
    ImageView tipView;
    PoiItem poiItem;
    final PoiItemAdapter adapter;

    PoiItemViewHolder(PoiItemAdapter poiItemAdapter) {
        this.adapter = poiItemAdapter;
    }
}
