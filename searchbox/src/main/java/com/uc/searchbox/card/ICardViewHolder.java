/*
 * View references for a subscription row: name, author byline, remove button and progress
 * indicator.
 */
package com.uc.searchbox.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ICardViewHolder {
    TextView nameView;
    TextView authorView;
    ImageView closeButton;
    View closeProgress;
}
