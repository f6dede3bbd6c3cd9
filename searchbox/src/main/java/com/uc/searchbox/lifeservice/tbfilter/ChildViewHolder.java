/*
 * Caches the TextView of a child filter row for reuse when FilterChildAdapter recycles views.
 */
package com.uc.searchbox.lifeservice.tbfilter;

import android.widget.TextView;

class ChildViewHolder {
    TextView text;
}
