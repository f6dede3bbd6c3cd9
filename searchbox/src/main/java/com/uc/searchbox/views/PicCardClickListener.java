/*
 * Forwards a card click to the PicCardView's cardClickListener with animatedCount as the index;
 * nothing happens when no listener is set.
 */
package com.uc.searchbox.views;

import android.view.View;

class PicCardClickListener implements View.OnClickListener {
    final PicCardView picCardView;

    PicCardClickListener(PicCardView picCardView) {
        this.picCardView = picCardView;
    }

    @Override
    public void onClick(View v) {
        if (picCardView.cardClickListener != null) {
            picCardView.cardClickListener.onItemClick(v, picCardView.animatedCount);
        }
    }
}
