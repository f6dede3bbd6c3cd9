/*
 * Holds the time label and close button of one alarm row, so the adapter can skip repeated view
 * lookups.
 */
package com.uc.searchbox.adapters;

import android.view.View;
import android.widget.TextView;

/**
 * ViewHolder for AlarmAdapter.
 */
public class AlarmViewHolder {
    public TextView timeText;
    public View closeButton;

    public AlarmViewHolder(TextView label, View check) {
        this.timeText = label;
        this.closeButton = check;
    }
}
