/*
 * Clears the icon bitmap of a list row when it moves to the scrap heap, so a recycled row holds no
 * loaded APK icon.
 */
package com.uc.searchbox.download;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.uc.searchbox.R;

class ScrapImageCleaner implements AbsListView.RecyclerListener {

    final DownloadFragment fragment;

    ScrapImageCleaner(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        ImageView image_view = (ImageView)view.findViewById(R.id.info_icon);
        image_view.setImageBitmap(null);
    }

}
