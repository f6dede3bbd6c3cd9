/*
 * Caches an item's icon, title, subtitle and detail text views.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ImageTextHolder {
    ImageView icon;
    TextView title;
    TextView subtitle;
    TextView detailText;
}
