/*
 * Image-loader callback that switches one preview page between its loading indicator and its
 * PhotoView. The page's ViewGroup is held through a WeakReference, and every callback looks up
 * both child views by id each time it runs. Once the page has been collected, or a child is
 * missing, the matching steps are skipped. Completion, failure and cancellation all end in
 * showBitmap, and failure and cancellation pass null.
 */
package com.uc.searchbox.imagepicker.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.uc.searchbox.lifeservice.DrawableResources;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.util.CacheCleaner;

import java.lang.ref.WeakReference;

import uk.co.senab.photoview.PhotoView;

public class PhotoLoadListener implements ImageLoadingListener {
	
    /**
     * Weak, so a pending load does not keep a removed page alive. Once the page is collected,
     * every callback does nothing.
     */
    private WeakReference<ViewGroup> groupRef;
    
    public PhotoLoadListener(ViewGroup view) {
        groupRef = new WeakReference<ViewGroup>(view);
    }
    
    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // Start of a load: show the loading view and hide the photo.
        if (groupRef != null) {
            ViewGroup boxView = groupRef.get();
            View pic_loading = null;
            PhotoView pic_photo = null;
            if (boxView != null) {
            	pic_loading = boxView.findViewById(LifeServiceViewIds.pic_loading);
                pic_photo = (PhotoView) boxView.findViewById(LifeServiceViewIds.pic_photo);
            }
            if (pic_loading != null) {
                pic_loading.setVisibility(View.VISIBLE);
            }
            if (pic_photo != null) {
                pic_photo.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // A failed load shows the error image. An out-of-memory failure also clears caches through
        // CacheCleaner.
        showBitmap(null);
        if(failReason!=null && failReason.getType() == FailReason.FailType.OUT_OF_MEMORY){
        	CacheCleaner.clearCache();
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
        showBitmap(loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        showBitmap(null);
    }

    /**
     * Hides the loading view and shows the photo. A real bitmap is fitted to the view and made
     * zoomable. A null bitmap shows the network-error drawable centered without scaling.
     */
    void showBitmap(Bitmap loadedImage) {
        if (groupRef != null) {
            ViewGroup boxView = groupRef.get();
            PhotoView pic_photo = null;
            View pic_loading = null;
            if (boxView != null) {
                pic_photo = (PhotoView) boxView.findViewById(LifeServiceViewIds.pic_photo);
                pic_loading = boxView.findViewById(LifeServiceViewIds.pic_loading);
            }
            if (pic_loading != null) {
                pic_loading.setVisibility(View.GONE);
            }
            boolean hasBitmap = loadedImage != null;
            if (pic_photo != null) {
                pic_photo.setVisibility(View.VISIBLE);
                if (hasBitmap) {
                    pic_photo.setImageBitmap(loadedImage);
                    pic_photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    pic_photo.setZoomable(true);
                } else {
                    pic_photo.setImageResource(DrawableResources.image_net_error);
                    pic_photo.setScaleType(ImageView.ScaleType.CENTER);
                }
            }
        }
    }

}
