/*
 * Defers a banner image load until its ImageView has been laid out. BannerPagerAdapter.bindView
 * registers this listener when the view has no size yet. On the first global layout the listener
 * removes itself and displays the image for its position, using the adapter's list and image
 * options.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.baselib.util2.Logger;

class BannerImageLoadListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BannerPagerAdapter bannerAdapter;
    final ImageView imageView;
    final int position;

    BannerImageLoadListener(BannerPagerAdapter bannerAdapter, ImageView imageView, int position) {
        this.bannerAdapter = bannerAdapter;
        this.imageView = imageView;
        this.position = position;
    }

    @Override
    public void onGlobalLayout() {
        // Unregistering first means the load runs once, not again on every later layout pass.
        imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        Logger.debug("BaseGridLayout", "onGlobalLayout--pos" + position);
        // The list is read at layout time; it may have shrunk since this page was bound.
        if (position >= bannerAdapter.mList.size()) {
            return;
        }
        ImageLoader.getInstance().displayImage(bannerAdapter.mList.get(position).img, imageView, bannerAdapter.imageOptions);
    }
}
