/*
 * Refreshes a PicCardView when its adapter data changes, passing animatedCount as the current
 * position. The adapter must be a PicCardAdapter, since onChanged casts it.
 */
package com.uc.searchbox.views;

import android.database.DataSetObserver;

import com.uc.searchbox.adapters.PicCardAdapter;

class PicCardDataObserver extends DataSetObserver {
    final PicCardView picCardView;

    PicCardDataObserver(PicCardView picCardView) {
        super();
        this.picCardView = picCardView;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        ((PicCardAdapter) picCardView.adapter).refreshChildViews(picCardView, picCardView
                .animatedCount);
    }

    @Override
    public void onInvalidated() {
        super.onInvalidated();
    }
}
