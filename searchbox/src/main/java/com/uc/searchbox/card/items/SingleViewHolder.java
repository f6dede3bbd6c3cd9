/*
 * Wraps one view, given at construction, as a card holder.
 */
package com.uc.searchbox.card.items;

import android.view.View;

import com.uc.searchbox.card.CardHolder;

public class SingleViewHolder extends CardHolder {

    public View itemView;

    public SingleViewHolder(View itemView) {
        this.itemView = itemView;
    }

}
