/*
 * Caches a group row's icon, root layout and text so GroupFilterAdapter skips the lookups on
 * recycled rows.
 */
package com.uc.searchbox.lifeservice.tbfilter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class GroupViewHolder {
    ImageView categoryIcon;
    LinearLayout root;
    TextView text;
}
