/*
 * Holds a card's footer and title views, with no behaviour of its own.
 */
package com.uc.searchbox.card;

import android.view.View;

public class CardViewHolder {
    View footerView;
    View titleView;
}
