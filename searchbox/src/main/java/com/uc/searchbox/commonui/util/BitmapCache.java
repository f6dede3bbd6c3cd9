package com.uc.searchbox.commonui.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Sizes entries in bytes, so maxSize is a byte budget. A 100x100 ARGB_8888 bitmap counts as 400 x
 * 100 = 40,000.
 */
final class BitmapCache extends LruCache<String, Bitmap> {
    BitmapCache(int maxSize){
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return getBitmapSize(key, value);
    }

    /**
     * Measure item size in bytes rather than units which is more practical for a bitmap cache
     * 测量单次数图像的大小替代单位，实际的位图缓存。
     */
    protected int getBitmapSize(String key, Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
