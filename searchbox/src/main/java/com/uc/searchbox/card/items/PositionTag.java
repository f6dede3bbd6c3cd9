/*
 * Package-private holder of an item view, its title and an int position.
 */
package com.uc.searchbox.card.items;

import android.view.View;
import android.widget.TextView;

class PositionTag {

    public View itemView;
    public TextView titleView;
    public int pos;

}
