/*
 * Caches a category row's icon and label views between getView calls.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CategoryViewHolder {
	ImageView icon;
	TextView label;
}
