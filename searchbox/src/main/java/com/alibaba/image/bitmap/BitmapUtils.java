/*
 * Chooses a pixel format and its byte size once per process from the API level, loads the native
 * library bitmaps when the class loads, and recycles bitmaps after a pre-recycle hook.
 */
package com.alibaba.image.bitmap;

import android.graphics.Bitmap;
import android.os.Build;

import com.alibaba.doraemon.image.utils.DoNotStrip;

@DoNotStrip
public class BitmapUtils {
    public static Bitmap.Config BITMAP_CONFIG; // the bitmap config
    public static int BYTES_PER_PIXEL;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //API 21及以上的系统采用ARGB_8888，其他系统采用RGB_565
            BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
            BYTES_PER_PIXEL = 4;
        } else {
            BITMAP_CONFIG = Bitmap.Config.RGB_565;
            BYTES_PER_PIXEL = 2;
        }
        System.loadLibrary("bitmaps");
    }

    public static void beforeRecycle(Bitmap bitmap) {
    }

    public static void recycleBitmap(Bitmap bitmap) {
        try {
            // A failing hook is only printed, so the bitmap is still recycled.
            beforeRecycle(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        bitmap.recycle();

    }
}
