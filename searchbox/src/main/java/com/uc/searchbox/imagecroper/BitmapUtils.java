/*
 * Small static helpers for the image cropper: argument and null checks that throw the standard
 * exceptions, rendering a Drawable into a new ARGB_8888 bitmap, and writing a bitmap to a file in
 * a chosen compressed format while creating missing parent directories.
 */
package com.uc.searchbox.imagecroper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class BitmapUtils {

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void checkArgument(boolean expression, String errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(errorMessage);
        }
    }

    public static void checkNotNull(Object reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
    }

    /**
     * The drawable's own bounds are used when set; only empty bounds are replaced, and the
     * drawable keeps the new bounds. Taking the max with the intrinsic size covers drawables
     * reporting -1. For example, a 200 by 100 request with an intrinsic 300 by -1 gives a 300 by
     * 100 bitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        Rect rect = new Rect();
        drawable.copyBounds(rect);
        if (rect.isEmpty()) {
            rect.set(0, 0, Math.max(width, drawable.getIntrinsicWidth()), Math.max(height, drawable.getIntrinsicHeight()));
            drawable.setBounds(rect);
        }
        Bitmap bitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Returns whether the file was written. Errors never reach the caller: an uncreatable parent
     * directory returns false, and any throwable, including one from a file with no parent, is only
     * logged.
     */
    public static boolean saveBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int quality, File file) {
        boolean saved = false;
        OutputStream out = null;
        try {
            if (!file.getParentFile().exists()) {
                if (!file.getParentFile().mkdirs()) {
                    return false;
                }
            }
            out = new FileOutputStream(file);
            // The result is whatever compress reports for encoding into the stream; the stream is
            // closed in finally even when encoding throws.
            saved = bitmap.compress(format, quality, out);
            out.flush();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return saved;
    }

}
