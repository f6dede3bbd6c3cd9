package com.uc.searchbox.views;

import android.view.View;

/**
 * Click callback for PicCardView cards. index is animatedCount at click time.
 */
public interface PicCardItemCallback {
    /**
     * Called when a card view is clicked.
     */
    void onItemClick(View convertView, int index);
}
