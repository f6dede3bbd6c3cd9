/*
 * On a tap, an expanded card is collapsed first if there is one. The search suggestion panel opens
 * only when nothing was collapsed, so the first tap on a screen with an open card just closes that
 * card.
 */
package com.uc.searchbox.fragments;

import android.view.View;

class HeaderClickListener implements View.OnClickListener {
    final HeaderBindListener headerListener;

    HeaderClickListener(HeaderBindListener headerListener) {
        this.headerListener = headerListener;
    }

    @Override
    public void onClick(View arg0) {
        if (headerListener.mainFragment.cardRecyclerView != null && !headerListener.mainFragment.cardRecyclerView.collapseExpandedCard()) {
            headerListener.mainFragment.searchSugPanel.show(true);
        }
    }
}
