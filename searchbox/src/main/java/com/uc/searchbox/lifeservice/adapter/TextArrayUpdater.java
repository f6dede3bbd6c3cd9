/*
 * Runnable that, when run, passes its stored TextView and string array to the gallery adapter's
 * setSecondLineText.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.widget.TextView;

class TextArrayUpdater implements Runnable {
    final TextView view;
    final String[] texts;
    final GalleryPagerAdapter adapter;

    TextArrayUpdater(GalleryPagerAdapter adapter,TextView view, String[] texts) {
        this.adapter = adapter;
        this.view = view;
        this.texts = texts;
    }

    @Override
    public void run() {
        adapter.setSecondLineText(view,texts);
    }

}
