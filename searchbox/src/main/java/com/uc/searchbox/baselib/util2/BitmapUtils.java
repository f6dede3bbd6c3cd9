/*
 * Captures a view's drawing cache, or the Activity decor view when the view is null, and scales it
 * down by the given factor. captureBlurred then blurs the result through StackBlur. captureScaled
 * draws into an RGB_565 bitmap and overlays a colour, while captureScreenshot cuts off the top
 * rows and builds a thumbnail. The drawing cache is switched on to read it and switched off and
 * destroyed afterwards.
 */
package com.uc.searchbox.baselib.util2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.view.View;

public class BitmapUtils {
    private static float defaultScale = 8;
    private static float defaultBlurRadius = 20;

    public static Bitmap blurBitmap(Bitmap bitmap, int radius, boolean isRGB) {
        return StackBlur.blur(bitmap, radius, isRGB);
    }

    /**
     * 对UI界面作模糊处理，得到模糊图像
     *
     * @param scale   图像缩小倍数
     * @param radius  模糊半径
     * @param view    需要截图的UI
     * @param context 必须是一个Activity
     * @return 返回模糊图像，如果截图失败，返回null
     */
    @SuppressLint("NewApi")
    public static Bitmap captureBlurred(float scale, float radius, View view, Context context) {
        // Blurring is skipped when the capture returns null, and the radius is truncated to an
        // int, so 12.7 becomes 12.
        Bitmap screenshot = captureScreenshot(scale, view, context);
        if (screenshot != null) {
            screenshot = StackBlur.blur(screenshot, (int) radius, true);
        }
        return screenshot;
    }

    /**
     * 对UI做截图并进行缩放，使用RGB_565来构造图像
     *
     * @param scale           图像缩小倍数
     * @param radius          模糊半径
     * @param view            需要截图的UI
     * @param context         必须是一个Activity
     * @param backgroundColor 叠加在图像上的颜色
     * @return 返回截图，如果截图失败，返回null
     */
    public static Bitmap captureScaled(float scale, int radius, View view, Context context, int backgroundColor) {
        Bitmap result = null;
        if (null == view) {
            // The context must be an Activity here, or the cast throws.
            Activity activity = (Activity) context;
            view = activity.getWindow().getDecorView();
        }
        // A scale below 1 is raised to 1, so the output is never larger than the cache: 0.5 acts
        // as 1.
        if (scale < 1) {
            scale = 1;
        }
        view.setDrawingCacheEnabled(true);
        Bitmap cache = view.getDrawingCache();
        if (cache != null) {
            // For example, a 1080x1920 cache at scale 4 gives a 270x480 bitmap.
            result = Bitmap.createBitmap((int) (cache.getWidth() / scale), (int) (cache.getHeight() / scale), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(result);
            // Scaling the canvas draws the full cache into the smaller bitmap, and
            // FILTER_BITMAP_FLAG smooths the downsampling.
            canvas.scale(1 / scale, 1 / scale);
            Paint paint = new Paint();
            paint.setFlags(Paint.FILTER_BITMAP_FLAG);
            canvas.drawBitmap(cache, 0, 0, paint);
            // The cache is released as soon as it has been drawn, before the blur.
            view.setDrawingCacheEnabled(false);
            view.destroyDrawingCache();
            blurBitmap(result, radius, true);
            // Drawn with the default SRC_OVER mode after the blur, so a translucent colour tints
            // the image and an opaque one covers it.
            canvas.drawColor(backgroundColor);
            try {
                // Detaches the bitmap from the canvas; an exception here is printed and the bitmap
                // is still returned.
                canvas.setBitmap(null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else {
            // With no cache, the cache is switched off again and null is returned.
            view.setDrawingCacheEnabled(false);
            view.destroyDrawingCache();
        }
        return result;
    }

    /**
     * 对UI做截图并进行缩放
     *
     * @param scale   图像缩小倍数
     * @param view    需要截图的UI
     * @param context 必须是一个Activity
     * @return 返回截图，如果截图失败，返回null
     */
    public static Bitmap captureScreenshot(float scale, View view, Context context) {
        if (view == null) {
            Activity act = (Activity) context;
            view = act.getWindow().getDecorView();
        }
        view.setDrawingCacheEnabled(true);
        Bitmap originalBmp = view.getDrawingCache();
        if (originalBmp == null) {
            view.setDrawingCacheEnabled(false);
            view.destroyDrawingCache();
            return null;
        }
        Bitmap result = null;
        // The rows above this offset are dropped: with a 1920-pixel cache and an offset of 75,
        // 1845 rows remain.
        int statusBarHeight = getStatusBarHeight(context);
        try {
            // extractThumbnail scales and centre-crops to the measured size divided by scale, e.g.
            // 1080x1920 at scale 8 gives 135x240.
            result = ThumbnailUtils.extractThumbnail(Bitmap.createBitmap(originalBmp, 0, statusBarHeight, originalBmp.getWidth(),
                    originalBmp.getHeight() - statusBarHeight), (int) (view.getMeasuredWidth() / scale), (int) (view.getMeasuredHeight() / scale));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
        view.setDrawingCacheEnabled(false);
        view.destroyDrawingCache();
        return result;
    }

    private static int getStatusBarHeight(Context context) {
        Rect frame = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        int contentTop = ((Activity) context).getWindow().findViewById(android.R.id.content).getTop();
        // The sum statusBarHeight + titleBarHeight reduces to contentTop, the content view's
        // getTop value.
        int titleBarHeight = contentTop - statusBarHeight;
        return statusBarHeight + titleBarHeight;
    }
}
