/*
 * Sizes a received image view during loading: it first shows a 100dp square placeholder, then
 * resizes the view and bitmap so the longer side is 152dp and the aspect ratio is kept.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.uc.searchbox.lifeservice.im.util.UiUtils;

/**
 * Gives the received image view a placeholder size while loading and
 * scales the loaded bitmap so its longer side is 152dp.
 */
class ImageReceiveLoadListener implements ImageLoadingListener {

    final ImageReceiveMessage message;
    final Context context;

    ImageReceiveLoadListener(ImageReceiveMessage message, Context context) {
        this.message = message;
        this.context = context;
    }

    @Override
    public void onLoadingStarted(String s, View v) {
        // The loading view gets the 100dp square before any bitmap is known.
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        lp.width = UiUtils.dpToPx(context, 100);
        lp.height = UiUtils.dpToPx(context, 100);
        v.setLayoutParams(lp);
    }

    @Override
    public void onLoadingFailed(String s, View v, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String s, View v, Bitmap loadedImage) {
        // The view passed by the loader must be an ImageView, or the cast throws.
        ImageView imageView = (ImageView) v;
        int vWidth = 0;
        int vHeight = 0;
        // The longer side becomes 152dp and the shorter side is scaled in proportion, with integer
        // division. At a density where 152dp is 456px, an 800x600 bitmap gives 456x342. A square
        // bitmap takes the else branch and gives 456x456.
        if (loadedImage.getWidth() > loadedImage.getHeight()) {
            vWidth = UiUtils.dpToPx(context, 152);
            vHeight = vWidth * loadedImage.getHeight() / loadedImage.getWidth();
        } else {
            vHeight = UiUtils.dpToPx(context, 152);
            vWidth = vHeight * loadedImage.getWidth() / loadedImage.getHeight();
        }
        // extractThumbnail scales and center-crops to the target size, so matching the ratio means
        // at most a rounding pixel is cropped.
        Bitmap scaleImageBitmap = ThumbnailUtils.extractThumbnail(loadedImage, vWidth,vHeight);

        // The view's layout size is set to the computed size so that the view fits the scaled
        // bitmap.
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = vWidth;
        lp.height = vHeight;
        imageView.setLayoutParams(lp);

        imageView.setImageBitmap(scaleImageBitmap);

    }

    @Override
    public void onLoadingCancelled(String s, View v) {

    }

}
