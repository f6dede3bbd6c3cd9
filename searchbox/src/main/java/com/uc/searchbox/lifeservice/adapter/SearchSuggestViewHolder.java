/*
 * Caches a suggestion row's word text and divider line views.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.view.View;
import android.widget.TextView;

public class SearchSuggestViewHolder {
    public TextView word;
    public View sliderLine;
}
