/*
 * Hands out display options for the Universal Image Loader and reads or clears what its caches
 * hold. Every options object starts from createBuilder, so all of them cache in memory and on disk
 * and decode to RGB_565. Most of the one-line methods are alias names that delegate to
 * createBuilder, createOptions or clearDownloadNotify. The cache methods all go through the memory
 * and disk caches of the ImageLoader singleton. It also captures a view into a bitmap and clears
 * the download mark in the core preferences.
 */
package com.uc.searchbox.commonui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.uc.searchbox.prefs.CorePrefs;

import java.io.File;
import java.util.List;

/**
 * Display options for the image loader, and access to the images it has cached.
 */
public class ImageOptionsFactory {
    private static ImageOptionsFactory sInstance;
    private DisplayImageOptions defaultOptions;

    /**
     * Lazily creates the one shared instance. It is synchronized so that two threads calling at
     * once still get the same object.
     */
    public static synchronized ImageOptionsFactory getInstance() {
        if (sInstance == null) {
            sInstance = new ImageOptionsFactory();
        }
        return sInstance;
    }

    public DisplayImageOptions getDefaultOptions() {
        // Built on the first call, then returned as the same object on every later call.
        if (defaultOptions == null) {
            defaultOptions = createBuilder().build();
        }
        return defaultOptions;
    }

    /**
     * Cached in memory and on disk.
     */
    public static DisplayImageOptions.Builder createBuilder() {
        // RGB_565 takes 2 bytes per pixel against 4 for ARGB_8888 and has no alpha. A 1000x1000
        // image needs about 2 MB instead of 4 MB, but transparent areas decode as opaque.
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }

    /**
     * Each alias returns a fresh builder, so a caller's changes never touch defaultOptions or
     * another caller's builder.
     */
    public static DisplayImageOptions.Builder newOptionsBuilder() {
        return createBuilder();
    }

    public static DisplayImageOptions.Builder defaultBuilder() {
        return createBuilder();
    }

    public static DisplayImageOptions.Builder defaultOptionsBuilder() {
        return createBuilder();
    }

    /**
     * The resource (drawable or colour) shows while loading, for an empty uri and on failure; 0
     * shows nothing.
     */
    public static DisplayImageOptions createOptions(int placeholderResId) {
        // A new options object is built on every call; nothing is kept per resource id.
        return createBuilder().showImageOnLoading(placeholderResId).showImageForEmptyUri(placeholderResId)
                .showImageOnFail(placeholderResId).build();
    }

    public static DisplayImageOptions getDisplayOptions(int placeholderResId) {
        return createOptions(placeholderResId);
    }

    public static DisplayImageOptions getOptions(int placeholderResId) {
        return createOptions(placeholderResId);
    }

    public static DisplayImageOptions createDisplayOptions(int placeholderResId) {
        return createOptions(placeholderResId);
    }

    public static DisplayImageOptions createForResource(int placeholderResId) {
        return createOptions(placeholderResId);
    }

    public static DisplayImageOptions createLoadingOptions(int placeholderResId) {
        return createOptions(placeholderResId);
    }

    public static DisplayImageOptions buildDisplayOptions(int placeholderResId) {
        return createOptions(placeholderResId);
    }

    /**
     * The image from the memory cache, else decoded from the disk cache; null when neither has it.
     */
    public static Bitmap getCachedBitmap(String url) {
        List<Bitmap> bitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(url,
                ImageLoader.getInstance().getMemoryCache());
        // The memory cache keys an image by uri plus target size, so several bitmaps may match one
        // url. The first one found is returned, whatever its size.
        if (!bitmaps.isEmpty()) {
            return bitmaps.get(0);
        }
        String path = getCachedFilePath(url);
        // A disk hit is decoded at full size on each call and is not put back into the memory
        // cache.
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    public static boolean hasCachedImage(String url) {
        return getCachedFilePath(url) != null;
    }

    public static String getCachedFilePath(String url) {
        File file = DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache());
        // A path is returned only for a file present on disk. hasCachedImage therefore ignores the
        // memory cache.
        return file != null && file.exists() ? file.getAbsolutePath() : null;
    }

    /**
     * Drops the image from both caches, so that the next display reads it again.
     */
    public static void removeImageCache(String url) {
        MemoryCacheUtils.removeFromCache(url, ImageLoader.getInstance().getMemoryCache());
        DiskCacheUtils.removeFromCache(url, ImageLoader.getInstance().getDiskCache());
    }

    public static void prepareImage(String path) {
        removeImageCache(path);
    }

    public static Bitmap captureView(View view) {
        // A view that has not been laid out has zero size, and Bitmap.createBitmap rejects a zero
        // width or height, so null is returned instead.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        // ARGB_8888 keeps transparency. At 4 bytes per pixel, a 1080x1920 view takes about 8 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Clears the new-download mark before the download list opens.
     */
    public static void clearDownloadNotify(Context context) {
        // Uses the application context, so an activity context passed in is not handed on to the
        // preferences.
        CorePrefs.setDownloadNotify(context.getApplicationContext(), false);
    }

    /**
     * This method and the next are aliases of clearDownloadNotify.
     */
    public static void onOpenDownloads(Context context) {
        clearDownloadNotify(context);
    }

    public static void prepareDownloadManager(Context context) {
        clearDownloadNotify(context);
    }
}
