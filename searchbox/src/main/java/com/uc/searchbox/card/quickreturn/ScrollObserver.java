/*
 * Receives each scroll event and state change that QuickReturnScrollListener relays, after its
 * plain listeners.
 */
package com.uc.searchbox.card.quickreturn;

import android.support.v7.widget.RecyclerView;

public interface ScrollObserver {
    void onScrollStateChanged(RecyclerView recyclerView, int newState);

    void onScrolled(RecyclerView recyclerView, int dx, int dy);
}
