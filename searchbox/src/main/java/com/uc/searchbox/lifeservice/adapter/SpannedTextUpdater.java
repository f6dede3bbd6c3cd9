/*
 * Runnable that puts a prepared Spanned into a TextView when run. Because it sets view text, it
 * has to be run on the UI thread.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.text.Spanned;
import android.widget.TextView;

class SpannedTextUpdater implements Runnable {
    final TextView view;
    final Spanned spanned;
    final GalleryPagerAdapter adapter;

    SpannedTextUpdater(GalleryPagerAdapter adapter,TextView view, Spanned spanned) {
        this.adapter = adapter;
        this.view = view;
        this.spanned = spanned;
    }

    @Override
    public void run() {
        view.setText(spanned);
    }

}
