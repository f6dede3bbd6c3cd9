/*
 * Adds the icon and button views used by history and search rows.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.widget.ImageView;

public class SearchSuggestIconViewHolder extends SearchSuggestViewHolder {
    public ImageView icon;
    public ImageView addButton;
}
