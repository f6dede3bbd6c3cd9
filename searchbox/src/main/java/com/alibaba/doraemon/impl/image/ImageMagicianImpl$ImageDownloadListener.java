/*
 * Runs on the main looper and finishes each download result posted by the request receiver. It
 * first hands every decoded drawable to the shared memory cache and, on success, stores the raw
 * bytes. It then takes the views waiting on the url out of the downloading pool and drops any
 * pre-download entry for it. Each view is bound to the cached bitmap, given a null drawable, or
 * stripped of its request tags, depending on msg.what, the error code and whether its activity is
 * in the foreground. Listeners hear the outcome through process event 3 or through notifyError.
 */
package com.alibaba.doraemon.impl.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alibaba.doraemon.image.ImageEventListener;

import java.util.List;

/**
 * 图片下载回调
 */
class ImageMagicianImpl$ImageDownloadListener implements Handler.Callback {
    final ImageMagicianImpl outer;

    ImageMagicianImpl$ImageDownloadListener(ImageMagicianImpl outer) {
        this.outer = outer;
    }

    @SuppressLint({"NewApi"})
    public boolean handleMessage(Message msg) {
        // The request receiver packs the result into msg.obj and sets msg.what to DOWNLOAD_SUCCESS
        // or DOWNLOAD_FAILED.
        final ImageMagicianImpl$DownloadResult result = (ImageMagicianImpl$DownloadResult) msg.obj;

        // Keys are the display modes decoded for the request. A drawable is handed to the cache
        // only when the cache has nothing for that url and mode, so a bitmap cached first by
        // another path is kept.
        if (result.mBitmapDrawables != null) {
            int size = result.mBitmapDrawables.size();
            for (int i = 0; i < size; i++) {
                BitmapDrawable bitmapDrawable = result.mBitmapDrawables.valueAt(i);
                int displayHascode = result.mBitmapDrawables.keyAt(i);
                if (!this.outer.mMemoryCache.hasBitmap(result.mImageUrl, displayHascode)) {
                    this.outer.mMemoryCache.remandBitmap(result.mImageUrl, displayHascode, bitmapDrawable);
                }

            }
        }

        // On success the raw bytes go to the byte cache with width times height of the first
        // decoded bitmap as the size argument. For example, a 200x100 bitmap gives 20000, and no
        // decoded bitmap gives 0.
        if (msg.what == ImageMagicianImpl.DOWNLOAD_SUCCESS) {
            int byteCount = 0;
            Bitmap decoded = result.mBitmapDrawables == null || result.mBitmapDrawables.size() == 0 ? null : result.mBitmapDrawables.valueAt(0).getBitmap();
            if (decoded != null) {
                byteCount = decoded.getWidth() * decoded.getHeight();
            }

            // mByteBuffer is null when the body was larger than the receiver's 512000-byte copy
            // limit, and then nothing is cached here.
            if (result.mByteBuffer != null) {
                this.outer.mMemoryCache.fillBytes2Cache(result.mImageUrl, result.mByteBuffer, byteCount);
            }
        }



        //获取该图片对应的所有view
        List<View> views = this.outer.mDownloadingPool.get(result.mImageUrl);

        //清除请求
        this.outer.mDownloadingPool.remove(result.mImageUrl);
        // Both pools drop the url before any view is rebound. A later setImage for the url
        // therefore starts or adopts a fresh request instead of joining this finished one.
        this.outer.mPreDownloadingRequests.remove(result.mImageUrl);

        // views is null when no view waited for the url, for example after a preDownloadImage that
        // no view adopted, or after cancelBinded emptied and removed the list.
        if (views != null) {
            if(msg.what == ImageMagicianImpl.DOWNLOAD_SUCCESS){
                // Error -3 arrives with a success message when a body came back but the decode
                // list was still empty at the receiver's check. Each view is reported, gets event
                // 3, and loses the url, request and display-mode tags of the side it was loading.
                if (result.mErrorCode == -3) {
                    this.outer.notifyError(-3, result.mErrorDescription, result.mImageUrl, views);
                    for (View view : views) {
                        for (ImageEventListener listener : this.outer.mEventListeners) {
                            if (listener != null) {
                                listener.onImageProcessListener(3, view, result.mImageUrl, (result.mByteBuffer != null) ? result.mByteBuffer.size() : 0);
                            }
                        }
                        // A view whose foreground key matches the url was loading its foreground,
                        // so TAG_DRAWABLE_REQ and TAG_DISPLAY_MODE_DWB are cleared. Any other view
                        // is taken to be loading its background, and the matching background tags
                        // are cleared instead.
                        if (result.mImageUrl.equals(view.getTag(ImageMagicianImpl.TAG_DRAWABLE_KEY)))
                        {
                            view.setTag(ImageMagicianImpl.TAG_DRAWABLE_KEY, null);
                            view.setTag(427951654, null);
                            view.setTag(538247943, null);
                        }
                        else
                        {
                            view.setTag(ImageMagicianImpl.TAG_BACKGROUND_KEY, null);
                            view.setTag(428216580, null);
                            view.setTag(538247942, null);
                        }

                    }
                }
                else {

                    // Each waiting view is bound from the memory cache with the display mode it
                    // stored when it asked for this url. A missing mode tag counts as 0.
                    for (View view : views) {
                        if (result.mImageUrl.equals(view.getTag(ImageMagicianImpl.TAG_DRAWABLE_KEY))) {

                            Object displayHascode = view.getTag(538247943);
                            int displayHascode_int = 0;
                            if (displayHascode != null) {
                                displayHascode_int = (Integer) displayHascode;
                            }
                            Context context = view.getContext();
                            // A view whose Activity is not the foreground one gets a null binding,
                            // so it holds no bitmap while hidden. Views in the foreground
                            // activity, or with a non-Activity context, get the bitmap now in the
                            // cache.
                            if ((context instanceof Activity && context != this.outer.mForegroundActivity)) {
                                //view所在activity不在前台时，解除之前绑定的前景图
                                this.outer.bindDrawable(null, view, result.mImageUrl, (displayHascode != null) ? displayHascode_int : 0);
                            } else if (this.outer.mMemoryCache.hasBitmap(result.mImageUrl, (Integer)displayHascode)) {
                                BitmapDrawable bitmapDrawable = this.outer.mMemoryCache.hireBitmap(result.mImageUrl, (displayHascode != null) ? (Integer) displayHascode : 0);
                                this.outer.bindDrawable(bitmapDrawable, view, result.mImageUrl, (displayHascode != null) ? (Integer) displayHascode : 0);
                            }
                        } else {

                            Object displayHascode = view.getTag(538247942);
                            int displayHascode_int = 0;
                            if (displayHascode != null) {
                                displayHascode_int = (Integer) displayHascode;
                            }
                            Context context = view.getContext();
                            if ((context instanceof Activity && context != this.outer.mForegroundActivity)) {
                                //view所在activity不在前台时，解除之前绑定的背景图
                                this.outer.bindBackground(null, view, result.mImageUrl, (displayHascode != null) ? displayHascode_int : 0);
                            } else if (this.outer.mMemoryCache.hasBitmap(result.mImageUrl, (Integer)displayHascode)) {
                                BitmapDrawable bitmapDrawable = this.outer.mMemoryCache.hireBitmap(result.mImageUrl, (displayHascode != null) ? displayHascode_int : 0);
                                this.outer.bindBackground(bitmapDrawable, view, result.mImageUrl,(displayHascode != null) ? displayHascode_int : 0);
                            }
                        }

                        // Event 3 goes to every listener once per view, after binding. It carries
                        // the raw byte size, or 0 when no bytes were kept.
                        for (ImageEventListener listener : this.outer.mEventListeners) {
                            if (listener != null) {
                                listener.onImageProcessListener(3, view, result.mImageUrl, (result.mByteBuffer != null) ? result.mByteBuffer.size() : 0);
                            }
                        }
                    }
                }
            } else {
                // On failure each view loses the url, request and display-mode tags of the side it
                // was loading. The next setImage for it then no longer matches this finished
                // request and starts over.
                for (View view : views) {
                    if (result.mImageUrl.equals(view.getTag(ImageMagicianImpl.TAG_DRAWABLE_KEY))) {
                        view.setTag(ImageMagicianImpl.TAG_DRAWABLE_KEY, null);
                        view.setTag(427951654, null);
                        view.setTag(538247943, null);
                    } else {
                        view.setTag(ImageMagicianImpl.TAG_BACKGROUND_KEY, null);
                        view.setTag(428216580, null);
                        view.setTag(538247942, null);
                    }
                }
                // The error code selects the report: -4 for a 401 reply, -5 for a 410 reply, and
                // -2 for anything else, including a successful reply with a null body.
                if (result.mErrorCode == -4) {
                    this.outer.notifyError(-4, result.mErrorDescription, result.mImageUrl, views);
                } else {
                    if(result.mErrorCode == -5)
                    {
                        this.outer.notifyError(-5, result.mErrorDescription, result.mImageUrl, views);
                    }
                    else {
                        this.outer.notifyError(-2, result.mErrorDescription, result.mImageUrl, views);
                    }
                }

            }
        } else {
            // With no waiting views, success still emits event 3 with a null view. Failure goes to
            // notifyError with a null list, which gives each listener one onError with a null
            // view.
            if(msg.what == ImageMagicianImpl.DOWNLOAD_SUCCESS) {
                for (ImageEventListener listener : this.outer.mEventListeners) {
                    if (listener != null) {
                        listener.onImageProcessListener(3, null, result.mImageUrl, (result.mByteBuffer != null) ? result.mByteBuffer.size() : 0);
                    }
                }
            }
            else{
                if (result.mErrorCode == -4) {
                    this.outer.notifyError(-4, result.mErrorDescription, result.mImageUrl, views);
                } else {
                    if(result.mErrorCode == -5)
                    {
                        this.outer.notifyError(-5, result.mErrorDescription, result.mImageUrl, views);
                    }
                    else {
                        this.outer.notifyError(-2, result.mErrorDescription, result.mImageUrl, views);
                    }
                }
            }
        }

        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
