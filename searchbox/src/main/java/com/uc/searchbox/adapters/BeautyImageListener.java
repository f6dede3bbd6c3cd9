/*
 * Updates one pager page as its image loads, then records how the load ended in the adapter and
 * tells the adapter's page callback. onLoadingStarted shows the loading view and hides the photo.
 * The three end callbacks all go through showBitmap: completion passes the bitmap, while failure
 * and cancellation pass null. The page and the adapter are fetched again from their references on
 * each callback.
 */
package com.uc.searchbox.adapters;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.uc.searchbox.R;

import java.lang.ref.WeakReference;

import uk.co.senab.photoview.PhotoView;

/**
 * Holds the page and adapter weakly, so a pending load doesn't keep them alive. Once either is
 * collected, its part of the callbacks does nothing.
 */
class BeautyImageListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
        /**
         * The page whose pic_loading and pic_photo children are switched; the ViewGroup's own
         * listener argument is not used.
         */
        WeakReference<ViewGroup> viewRef;
        WeakReference<BeautyImgAdapter> adapterRef;
        /**
         * Key under which the outcome is stored in positionStates and the position passed to
         * onImageLoaded.
         */
        int mPos;

        BeautyImageListener(ViewGroup view, BeautyImgAdapter adapter, int pos) {
            this.viewRef = new WeakReference<>(view);
            this.adapterRef = new WeakReference<>(adapter);
            this.mPos = pos;
        }

        @Override
        public void onLoadingStarted(String s, View view) {
            ViewGroup container = null;
            if (viewRef != null && viewRef.get() != null) {
                // get() is called again here, so the page may already be collected; the null check
                // below covers that case.
                container = viewRef.get();
            }
            if (container != null) {
                View loading = container.findViewById(R.id.pic_loading);
                if (loading != null) {
                    loading.setVisibility(View.VISIBLE);
                }
                // The cast requires pic_photo to be a PhotoView, or it throws ClassCastException.
                PhotoView photo = (PhotoView) container.findViewById(R.id.pic_photo);
                if (photo != null) {
                    photo.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onLoadingComplete(String s, View v, Bitmap bitmap) {
            showBitmap(bitmap);
        }

        @Override
        public void onLoadingFailed(String s, View v, FailReason r) {
            // A failed load and a cancelled one look the same: error icon, state 1, and success
            // false for the callback.
            showBitmap(null);
        }

        @Override
        public void onLoadingCancelled(String s, View v) {
            showBitmap(null);
        }

        /**
         * A null bitmap means failure: error icon, centered and not zoomable. State and callback
         * are only updated while the page is still alive.
         */
        public void showBitmap(Bitmap bitmap) {
            ViewGroup container = null;
            if (viewRef != null && viewRef.get() != null) {
                container = viewRef.get();
            }
            if (container != null) {
                PhotoView photo = (PhotoView) container.findViewById(R.id.pic_photo);
                View loading = container.findViewById(R.id.pic_loading);
                if (loading != null) {
                    loading.setVisibility(View.GONE);
                }
                // Success means only that a non-null bitmap arrived, whichever callback delivered
                // it.
                boolean suc = false;
                if (bitmap != null) {
                    suc = true;
                }
                if (photo != null) {
                    // Made visible in both branches because onLoadingStarted hid it.
                    photo.setVisibility(View.VISIBLE);
                    if (suc) {
                        photo.setImageBitmap(bitmap);
                        photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        // Zoom is on only for a real picture, so the error icon can't be pinched
                        // or scaled.
                        photo.setZoomable(true);
                    } else {
                        photo.setImageResource(R.drawable.beauty_activity_loading_error_icon);
                        photo.setScaleType(ImageView.ScaleType.CENTER);
                        photo.setZoomable(false);
                    }
                }
                BeautyImgAdapter adapter = null;
                if ( adapterRef != null && adapterRef.get() != null) {
                    adapter = adapterRef.get();
                }
                if (adapter != null) {
                    // With no positionStates map, the callback below still fires but nothing is
                    // recorded.
                    if (adapter.positionStates != null) {
                        // 2: loaded, 1: failed
                        int state = suc ? 2 : 1;
                        // The state is recorded before pageCallback fires, so the callback already
                        // sees it.
                        adapter.positionStates.append(mPos, state);
                    }
                    if (adapter.pageCallback != null) {
                        // For example, a failed load at position 3 calls onImageLoaded(false, 3).
                        adapter.pageCallback.onImageLoaded(suc, mPos);
                    }
                }
            }
        }
    }
