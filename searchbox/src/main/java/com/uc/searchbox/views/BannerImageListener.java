/*
 * Bridges the image loader back to BannerView: the load callback reads the closed-banner
 * preference and, if it passes, swaps the container's children for the view.
 */
package com.uc.searchbox.views;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.uc.searchbox.engine.dto.Banner;
import com.uc.searchbox.prefs.AppPrefs;

/**
 * Puts the banner in its card once its picture has loaded, unless the user closed this banner.
 */
class BannerImageListener extends SimpleImageLoadingListener {

    final BannerView bannerView;
    final Banner banner;

    BannerImageListener(BannerView bannerView, Banner banner) {
        this.bannerView = bannerView;
        this.banner = banner;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Checking getParent first keeps a repeated load from re-adding an attached view, which
        // addView would reject.
        if (AppPrefs.getBannerClosed() != banner.bannerId && bannerView.getParent() == null) {
            bannerView.parentContainer.removeAllViews();
            bannerView.parentContainer.addView(bannerView);
        }
    }
}
