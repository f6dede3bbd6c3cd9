/*
 * Carries one download outcome to the main handler: the url, drawables keyed by display mode,
 * pooled raw bytes, and an error code and text.
 */
package com.alibaba.doraemon.impl.image;

import android.graphics.drawable.BitmapDrawable;
import android.util.SparseArray;

import com.alibaba.doraemon.image.memory.PooledByteBuffer;

class ImageMagicianImpl$DownloadResult {
     public String mImageUrl;
     public SparseArray<BitmapDrawable> mBitmapDrawables;
     public PooledByteBuffer mByteBuffer;
     public int mErrorCode;
     public String mErrorDescription;
}
