/*
 * View reference for a category header row: its title text.
 */
package com.uc.searchbox.card;

import android.widget.TextView;

public class ClassViewHolder {
    TextView nameView;
}
