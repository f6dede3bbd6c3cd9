/*
 * Geometry for a draggable crop window over a bitmap. A gesture starts with getCropDirection,
 * which finds the grabbed corner, edge or interior, and calculateOffset, which records the gap
 * between finger and handle. Each move then passes that direction and the target point to
 * updateCropWindow, which edits the caller's RectF in place. Resizing keeps each side at least 40
 * units from its opposite and snaps sides onto the bitmap bounds within a snap radius.
 * computeFitRect gives those bounds by scaling a bitmap down to fit a container and centring it.
 */
package com.uc.searchbox.camera.cropwindow;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Pair;
import android.view.View;

public class CropImageUtil {
    /**
     * Part of the crop rectangle a touch grabbed: corners move two sides, edges move one, and
     * CENTER moves the whole rectangle.
     */
    public enum CropDirection {
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT,
        LEFT,
        TOP,
        RIGHT,
        BOTTOM,
        CENTER
    }

    /**
     * Checks run in order, so corners beat edges, top beats bottom and left beats right wherever
     * hit zones overlap. Example with rect (100,100,300,300) and radius 20: touch (110,95) gives
     * TOP_LEFT, (200,95) gives TOP, (200,200) gives CENTER, and (50,50) gives null, a miss.
     */
    public static CropDirection getCropDirection(float touchX, float touchY, float widgetLeft,
                                                         float widgetTop, float widgetRight, float widgetBottom, float touchRadius){

        if(isNearCorner(touchX, touchY, widgetLeft, widgetTop, touchRadius)){
            return CropDirection.TOP_LEFT;
        }else if(isNearCorner(touchX, touchY, widgetRight, widgetTop, touchRadius)){
            return CropDirection.TOP_RIGHT;
        }else if(isNearCorner(touchX, touchY, widgetLeft, widgetBottom, touchRadius)){
            return CropDirection.BOTTOM_LEFT;
        }else if(isNearCorner(touchX, touchY, widgetRight, widgetBottom, touchRadius)){
            return CropDirection.BOTTOM_RIGHT;
        }else if(isNearHorizontalEdge(touchX, touchY, widgetLeft, widgetRight, widgetTop, touchRadius)){
            return CropDirection.TOP;
        }else if(isNearHorizontalEdge(touchX, touchY, widgetLeft, widgetRight, widgetBottom, touchRadius)){
            return CropDirection.BOTTOM;
        }else if(isNearVerticalEdge(touchX, touchY, widgetLeft, widgetTop, widgetBottom, touchRadius)){
            return CropDirection.LEFT;
        }else if(isNearVerticalEdge(touchX, touchY, widgetRight, widgetTop, widgetBottom, touchRadius)){
            return CropDirection.RIGHT;
        }else if(isInside(touchX, touchY, widgetLeft, widgetTop, widgetRight, widgetBottom)){
            return CropDirection.CENTER;
        }
        return null;
    }

    /**
     * Returns the vector from the touch to the grabbed handle point (corner, side or centre), with
     * 0 on any axis the handle doesn't control. Adding it to later touches keeps the handle at the
     * same distance from the finger. Example: CENTER on (100,100,300,300) touched at (180,220)
     * gives (20,−20). A null direction, from a miss, gives null.
     */
    public static Pair<Float, Float> calculateOffset(CropDirection direction, float touchX, float touchY,
                                                     float widgetLeft, float widgetTop, float widgetRight, float widgetBottom){

        if(direction == null){
            return null;
        }

        float x = 0, y = 0;
        switch (direction){
            case TOP_LEFT:
                x = widgetLeft - touchX;
                y = widgetTop - touchY;
                break;
            case TOP_RIGHT:
                x = widgetRight - touchX;
                y = widgetTop - touchY;
                break;
            case BOTTOM_LEFT:
                x = widgetLeft - touchX;
                y = widgetBottom - touchY;
                break;
            case BOTTOM_RIGHT:
                x = widgetRight - touchX;
                y = widgetBottom - touchY;
                break;
            case LEFT:
                x = widgetLeft - touchX;
                break;
            case TOP:
                y = widgetTop - touchY;
                break;
            case RIGHT:
                x = widgetRight - touchX;
                break;
            case BOTTOM:
                y = widgetBottom - touchY;
                break;
            case CENTER:
                x = (widgetLeft + widgetRight)/2 - touchX;
                y = (widgetTop + widgetBottom)/2 - touchY;
                break;
        }
        return new Pair<Float, Float>(x, y);
    }

    /**
     * Square hit zone of half-side touchRadius, borders included, not a circle.
     */
    private static boolean isNearCorner(float touchX, float touchY, float cornerX, float cornerY, float touchRadius){
        return Math.abs(touchX - cornerX) <= touchRadius &&
                Math.abs(touchY - cornerY) <= touchRadius;
    }

    /**
     * Only counts touches strictly between the two ends of the edge; touches near a corner were
     * already taken by the corner checks.
     */
    private static boolean isNearHorizontalEdge(float touchX, float touchY, float widgetLeft, float widgetRight,
                                                float heightPos, float touchRadius){
        return touchX > widgetLeft &&
                touchX < widgetRight &&
                Math.abs(touchY - heightPos) <= touchRadius;
    }

    private static boolean isNearVerticalEdge(float touchX, float touchY,float widthPos,
                                              float widgetTop, float widgetBottom, float touchRadius){
        return Math.abs(touchX - widthPos) <= touchRadius &&
                touchY > widgetTop &&
                touchY < widgetBottom;
    }

    private static boolean isInside(float touchX, float touchY, float widgetLeft, float widgetTop,
                                    float widgetRight, float widgetBottom){
        return touchX > widgetLeft &&
                touchX < widgetRight &&
                touchY > widgetTop &&
                touchY < widgetBottom;
    }

    /**
     * For CENTER, (x, y) is the new centre; otherwise x and y are the new positions of the grabbed
     * sides. cropDirection must be non-null, since a switch on a null enum throws
     * NullPointerException. Corner drags clamp each of their two sides independently.
     */
    public static void updateCropWindow(CropDirection cropDirection, RectF cropRect, float x, float y,
                                        Rect bitmapRect, float mSnapRadius) {

        switch (cropDirection) {
            case TOP_LEFT:
                cropRect.left = clampLeft(cropRect, x, bitmapRect, mSnapRadius);
                cropRect.top = clampTop(cropRect, y, bitmapRect, mSnapRadius);
                break;
            case TOP_RIGHT:
                cropRect.right = clampRight(cropRect, x, bitmapRect, mSnapRadius);
                cropRect.top = clampTop(cropRect, y, bitmapRect, mSnapRadius);
                break;
            case BOTTOM_LEFT:
                cropRect.left = clampLeft(cropRect, x, bitmapRect, mSnapRadius);
                cropRect.bottom = clampBottom(cropRect, y, bitmapRect, mSnapRadius);
                break;
            case BOTTOM_RIGHT:
                cropRect.right = clampRight(cropRect, x, bitmapRect, mSnapRadius);
                cropRect.bottom = clampBottom(cropRect, y, bitmapRect, mSnapRadius);
                break;
            case LEFT:
                cropRect.left = clampLeft(cropRect, x, bitmapRect, mSnapRadius);
                break;
            case TOP:
                cropRect.top = clampTop(cropRect, y, bitmapRect, mSnapRadius);
                break;
            case RIGHT:
                cropRect.right = clampRight(cropRect, x, bitmapRect, mSnapRadius);
                break;
            case BOTTOM:
                cropRect.bottom = clampBottom(cropRect, y, bitmapRect, mSnapRadius);
                break;
            case CENTER:
                translateCropRect(cropRect, x, y, bitmapRect, mSnapRadius);
                break;
            default:
                break;
        }

    }

    /**
     * Snaps to bitmap.left when x is closer than mSnapRadius to it or left of it. Otherwise both
     * nested terms equal crop.right − 40 once x is within 40 of the right side, and +∞ before
     * that, so the result is min(x, crop.right − 40). With crop.right 300, x 200 stays 200 and x
     * 280 becomes 260. The snap test runs first, so a snapped side is not held to the 40 minimum.
     */
    private static float clampLeft(RectF crop, float x, Rect bitmap, float mSnapRadius) {
        float res;

        if (x - bitmap.left < mSnapRadius) {
            res = bitmap.left;
        } else {
            res = Math.min(x, Math.min(x >= (crop.right - 40.0F) ? (crop.right - 40.0F) : Float.POSITIVE_INFINITY,
                    crop.right - x <= 40.0F ? (crop.right - 40.0F) : Float.POSITIVE_INFINITY));
        }

        return res;
    }

    /**
     * Mirror of clampLeft: snaps to bitmap.right when x is closer than mSnapRadius to it or past
     * it, else returns max(x, crop.left + 40). With crop.left 100, x 120 becomes 140.
     */
    private static float clampRight(RectF crop, float x, Rect bitmap, float mSnapRadius) {
        float res;

        if (bitmap.right - x < mSnapRadius) {
            res = bitmap.right;
        } else {
            res = Math.max(x, Math.max(x <= (crop.left + 40.0F) ? (crop.left + 40.0F) : Float.NEGATIVE_INFINITY,
                    x - crop.left <= 40.0F ? (crop.left + 40.0F) : Float.NEGATIVE_INFINITY));
        }

        return res;
    }

    /**
     * clampLeft's rule on the vertical axis: snap to bitmap.top, else min(y, crop.bottom − 40).
     */
    private static float clampTop(RectF crop, float y, Rect bitmap, float mSnapRadius) {
        float res;

        if (y - bitmap.top < mSnapRadius) {
            res = bitmap.top;
        } else {
            res = Math.min(y, Math.min(y >= (crop.bottom - 40.0F) ? (crop.bottom - 40.0F) : Float.POSITIVE_INFINITY,
                    crop.bottom - y <= 40.0F ? (crop.bottom - 40.0F) : Float.POSITIVE_INFINITY));
        }

        return res;
    }

    /**
     * clampRight's rule on the vertical axis: snap to bitmap.bottom, else max(y, crop.top + 40).
     */
    private static float clampBottom(RectF crop, float y, Rect bitmap, float mSnapRadius) {
        float res;

        if (bitmap.bottom - y < mSnapRadius) {
            res = bitmap.bottom;
        } else {
            res = Math.max(y, Math.max(y - crop.top <= 40.0F ? (crop.top + 40.0F) : Float.NEGATIVE_INFINITY,
                    y <= (crop.top + 40.0F) ? (crop.top + 40.0F) : Float.NEGATIVE_INFINITY));
        }

        return res;
    }

    /**
     * Moves the rectangle so its centre lands on (x, y) at unchanged size, then snaps at most one
     * horizontal and one vertical side to the bitmap, shifting the opposite side by the same
     * amount. Left is tested before right, and top before bottom. Example with bitmap
     * (0,0,400,400), crop (100,100,200,200), snap 10 and target (55,150): the move gives left 5
     * and right 105; the snap then sets left 0 and right 0 − 5 + 105 = 100.
     */
    private static void translateCropRect(RectF cropRect, float x, float y, Rect bitmapRect, float mSnapRadius) {
        float left = cropRect.left;
        float top = cropRect.top;
        float right = cropRect.right;
        float bottom = cropRect.bottom;

        float centerX = (left + right) / 2;
        float centerY = (top + bottom) / 2;
        float diffX = x - centerX;
        float diffY = y - centerY;
        cropRect.set(left + diffX, top + diffY, right + diffX, bottom + diffY);

        // A negative gap, from a rectangle pushed past the bitmap's left side, also passes this
        // test, which pulls the rectangle back inside.
        if(cropRect.left - bitmapRect.left < mSnapRadius){
            cropRect.left = bitmapRect.left;
            cropRect.right = bitmapRect.left - (left + diffX) + cropRect.right;
        }else if(bitmapRect.right - cropRect.right < mSnapRadius){
            cropRect.right = bitmapRect.right;
            cropRect.left += bitmapRect.right - (right + diffX);
        }

        if(cropRect.top - bitmapRect.top < mSnapRadius){
            cropRect.top = bitmapRect.top;
            cropRect.bottom += bitmapRect.top - (top + diffY);
        }else if(bitmapRect.bottom - cropRect.bottom < mSnapRadius){
            cropRect.bottom = bitmapRect.bottom;
            cropRect.top += bitmapRect.bottom - (bottom + diffY);
        }
    }

    public static Rect getDisplayedBitmapRect(Bitmap bitmap, View view) {
        return computeFitRect(bitmap.getWidth(), bitmap.getHeight(),
                view.getWidth(), view.getHeight());
    }

    /**
     * Scales only down and keeps the aspect ratio: an axis that fits keeps +∞, so the smaller
     * scale wins. Example: 800×600 in 400×400 gives scales 0.5 and about 0.667, a 400×300 fit and
     * (0,50,400,350). 200×100 in 400×400 is not scaled and is centred at (100,150,300,250).
     */
    public static Rect computeFitRect(int bitmapWidth, int bitmapHeight, int containerWidth, int containerHeight) {
        boolean needScale = false;
        double widthScale = Double.POSITIVE_INFINITY;
        double heightScale = Double.POSITIVE_INFINITY;
        if (containerWidth < bitmapWidth) {
            needScale = true;
            widthScale = (double) containerWidth / (double) bitmapWidth;
        }
        if (containerHeight < bitmapHeight) {
            needScale = true;
            heightScale = (double) containerHeight / (double) bitmapHeight;
        }

        double fitWidth, fitHeight;
        if (needScale) {
            if (widthScale <= heightScale) {
                fitWidth = (double) containerWidth;
                fitHeight = (double) bitmapHeight * fitWidth / (double) bitmapWidth;
            } else {
                fitHeight = (double) containerHeight;
                fitWidth = (double) bitmapWidth * fitHeight / (double) bitmapHeight;
            }
        } else {
            fitWidth = (double) bitmapWidth;
            fitHeight = (double) bitmapHeight;
        }

        int left, top;
        // The tolerance absorbs double rounding. An axis that fills the container starts at 0, and
        // only the other axis is centred.
        if (Math.abs(fitWidth - (double) containerWidth) < 0.001) {
            left = 0;
            top = (int) Math.round((containerHeight - fitHeight) / 2);
        } else if (Math.abs(fitHeight - (double) containerHeight) < 0.001) {
            top = 0;
            left = (int) Math.round((containerWidth - fitWidth) / 2);
        } else {
            top = (int) Math.round((containerHeight - fitHeight) / 2);
            left = (int) Math.round((containerWidth - fitWidth) / 2);
        }

        // Offsets are rounded to nearest, while sizes are rounded up with ceil.
        return new Rect(left, top, left + (int) Math.ceil(fitWidth), top + (int) Math.ceil(fitHeight));
    }
}
