package com.uc.searchbox.browser;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

/**
 * Stateless static helpers for cropping a thumbnail from below a top offset.
 */
public class ThumbnailUtils {

    /**
     * Creates a horizontally centered bitmap of the desired size, taken from
     * below the given top offset.
     * 
     * @param source original bitmap source
     * @param width targeted width
     * @param height targeted height
     * @param offset rows skipped at the top of the source
     */
    public static Bitmap extractThumbnail(Bitmap source, int width, int height, int offset) {
        return createThumbnail(source, width, height, offset,
                OPTIONS_NONE);
    }

    /**
     * Creates a horizontally centered bitmap of the desired size, taken from
     * below the given top offset.
     * 
     * @param source original bitmap source
     * @param width targeted width
     * @param height targeted height
     * @param offset rows skipped at the top of the source
     * @param options options used during thumbnail extraction
     */
    public static Bitmap createThumbnail(Bitmap source, int width, int height, int offset,
            int options) {
        Bitmap thumbnail = null;
        if (source != null) {
            // Returns null when source is null or the offset reaches the bottom, since
            // contentHeight would be 0 or less.
            final int contentHeight = source.getHeight() - offset;
            if (contentHeight > 0) {
                float scale;
                // The shorter side is fitted: portrait content scales to the target width,
                // otherwise to the target height. Example: 720x1280 with offset 80 gives content
                // 1200, so scale = width/720.
                if (source.getWidth() < contentHeight) {
                    scale = (float) width / source.getWidth();
                } else {
                    scale = (float) height / contentHeight;
                }
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                // OPTIONS_SCALE_UP is always added here, so cropBitmap takes its scaling branch,
                // where this matrix is re-scaled or dropped.
                thumbnail = cropBitmap(matrix, source, width, height, offset, options
                        | OPTIONS_SCALE_UP);
            }
        }

        return thumbnail;
    }

    private static Bitmap cropBitmap(Matrix matrix, Bitmap source, int width, int height,
            int offset, int options) {
        final boolean scaleUp = (options & OPTIONS_SCALE_UP) != 0;
        final boolean recycle = (options & OPTIONS_RECYCLE_INPUT) != 0;

        Bitmap croppedBitmap = null;

        int deltaX = source.getWidth() - width;
        int deltaY = source.getHeight() - offset - height;
        // Only reached without OPTIONS_SCALE_UP.
        if (!scaleUp && (deltaX < 0 || deltaY < 0)) {
            // Source smaller than the target: draw it centered without scaling
            croppedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            int canvasWidth = croppedBitmap.getWidth();
            int canvasHeight = croppedBitmap.getHeight();
            Canvas canvas = new Canvas(croppedBitmap);

            int croppedWidth = Math.min(canvasWidth, source.getWidth());
            int croppedHeight = Math.min(canvasHeight, source.getHeight() - offset);

            // Source strip is centered horizontally and starts at the offset row.
            int dx = Math.max(0, (source.getWidth() - canvasWidth) / 2);
            Rect srcRect = new Rect(dx, offset, dx + croppedWidth, offset + croppedHeight);
            // dx is reused as the destination inset to center the strip; dy 0 stretches it to the
            // full canvas height.
            dx = (canvasWidth - srcRect.width()) / 2;

            int dy = 0;
            Rect dstRect = new Rect(dx, dy, canvasWidth - dx, canvasHeight - dy);
            canvas.drawBitmap(source, srcRect, dstRect, null);

            if (recycle) {
                source.recycle();
            }

            // Detaches the bitmap from the canvas before it is returned.
            canvas.setBitmap(null);
        } else {
            // The content's aspect ratio decides the fitted side: content wider than the target
            // fits height, otherwise width. Scales from 0.9 to 1.0 skip scaling. Example:
            // 1000x1200 content into 300x400 is wider (0.833 > 0.75), so scale = 400/1200.
            float scale = (float) source.getWidth() / (float) (source.getHeight() - offset);
            /*
             * In this case if the scale is less than 0.9 or scale more than
             * 1.0,do the scale.
             */
            if (scale > (float) width / height) {
                scale = (float) height / (source.getHeight() - offset);
                if (scale < 0.9F || scale > 1.0F) {
                    matrix.setScale(scale, scale);
                } else {
                    matrix = null;
                }
            } else {
                scale = (float) width / (float) source.getWidth();
                if (scale < 0.9F || scale > 1.0F) {
                    matrix.setScale(scale, scale);
                } else {
                    matrix = null;
                }
            }
            Bitmap bitmap2 = matrix != null ? Bitmap
                    .createBitmap(source, 0, offset, source.getWidth(), source.getHeight() - offset,
                            matrix, true) : source;

            if (recycle && bitmap2 != source) {
                source.recycle();
            }

            // Horizontal center crop; Bitmap.createBitmap requires the width x height region to
            // fit inside bitmap2.
            int dx2 = Math.max(0, bitmap2.getWidth() - width) / 2;

            croppedBitmap = Bitmap.createBitmap(bitmap2, dx2, bitmap2 == source ? offset : 0,
                    width, height);

            // bitmap2 is recycled only if it is not the returned bitmap, and only if it is an
            // intermediate copy or recycling was requested.
            if (croppedBitmap != bitmap2 && (recycle || bitmap2 != source)) {
                bitmap2.recycle();
            }
        }

        return croppedBitmap;
    }

    /**
     * Option bits combine with bitwise OR.
     */
    private static final int OPTIONS_NONE = 0x0;
    private static final int OPTIONS_SCALE_UP = 0x1;
    private static final int OPTIONS_RECYCLE_INPUT = 0x2;
}
