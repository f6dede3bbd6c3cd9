/*
 * Turns raw touch events into a pan-and-zoom state (scale plus the translation of the image
 * center) for a cropping view, and writes that state into a Matrix. setup must run first: it
 * centers the image, picks the smallest scale for the viewport and the allowed offsets from
 * center. Each onEvent then updates per-pointer positions, pans with one active pointer, rescales
 * with two, and snaps the center back within the offsets when a pointer lifts. State is kept per
 * pointer index in two arrays.
 */
package com.uc.searchbox.imagecroper;

import android.annotation.TargetApi;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;
import android.view.MotionEvent;

class CropTouchHandler {
    private int imageWidth;
    private int imageHeight;
    private int viewportWidth;
    private int viewportHeight;
    private int innerWidth;
    private int innerHeight;
    /**
     * How far, in pixels, the image center may sit from the viewport center once a pointer lifts;
     * derived from the scaled image size minus the inner size.
     */
    private int maxOffsetX;
    private int maxOffsetY;
    private float minScale;
    private float maxScale;
    /**
     * Only right and bottom are read, as the viewport center used for clamping; null until setup
     * runs, and clamping is skipped while it is null.
     */
    private Rect cropBounds;

    private float scale = 1;
    private VectorPoint translation = new VectorPoint();
    private final CropViewConfig config;
    private final int pointerCount;
    /**
     * Despite the name, holds each pointer's most recent position, indexed by pointer index; null
     * means that slot is inactive.
     */
    private final VectorPoint[] downPoints;
    /**
     * Holds each pointer's position from the previous event, or null before a pointer's second
     * event.
     */
    private final VectorPoint[] lastPoints;

    public CropTouchHandler(int pointerCount, CropViewConfig config) {
        this.pointerCount = pointerCount;
        this.config = config;
        this.downPoints = new VectorPoint[pointerCount];
        this.lastPoints = new VectorPoint[pointerCount];
        minScale = config.getMinScale();
        maxScale = config.getMaxScale();
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    public void onEvent(MotionEvent event) {
        // Indexes at or beyond pointerCount are ignored, so with two slots a third finger changes
        // nothing.
        int pointerInvolved = event.getActionIndex();
        if (pointerInvolved >= pointerCount) return;

        if (isUpOrCancelAction(event.getActionMasked())) {
            lastPoints[pointerInvolved] = null;
            downPoints[pointerInvolved] = null;
        } else {
            updatePointers(event);
        }

        // Pan and pinch are mutually exclusive because each requires an exact active-pointer count
        // of one or two.
        applySingleTouchPan();
        applyPinchScale();
        clampTranslation(event);
    }

    /**
     * The matrix is post-multiplied: the image is first moved so its center sits at the origin,
     * then scaled about it, then moved to the translation point. Swapping the order would scale
     * the offset too.
     */
    public void applyMatrix(Matrix matrix) {
        matrix.postTranslate(-imageWidth / 2f, -imageHeight / 2f);
        matrix.postScale(scale, scale);
        matrix.postTranslate(translation.getX(), translation.getY());
    }

    /**
     * Order matters: computeFitScale needs the viewport size, and the offsets need the scale.
     * Example: viewportWidth 1080, height ratio 1, margin 40 give inner 1000 by 1000; a 2000 by
     * 1500 image is wider than the viewport so scale is 1080/1500 = 0.72, scaled 1440 by 1080,
     * maxOffsetX (1440-1000)/2 = 220 and maxOffsetY 40.
     */
    public void setup(int imageWidth, int imageHeight, int viewportWidth, int viewportHeight) {
        // Start with the image centered in the available area
        translation.set((float) viewportWidth / 2, (float) viewportHeight / 2);

        // The right and bottom of this rect mark the center of the available area
        cropBounds = new Rect(0, 0, viewportWidth / 2, viewportHeight / 2);

        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;

        computeViewportSize(viewportWidth);
        computeFitScale();

        maxOffsetX = halfDifference((int) (imageWidth * scale), innerWidth);
        maxOffsetY = halfDifference((int) (imageHeight * scale), innerHeight);
    }

    public int getViewportWidth() {
        return viewportWidth;
    }

    public int getViewportHeight() {
        return viewportHeight;
    }

    private void applySingleTouchPan() {
        if (countActivePointers() == 1) {
            translation.add(getPointerMovement(0));
        }
    }

    private void applyPinchScale() {
        if (countActivePointers() == 2) {
            updateScaleFromPinch();
            // Offsets are recomputed because the scaled image size just changed.
            maxOffsetX = halfDifference((int) (imageWidth * scale), innerWidth);
            maxOffsetY = halfDifference((int) (imageHeight * scale), innerHeight);
        }
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    private void clampTranslation(MotionEvent event) {
        // move the image back within the allowed offset once a pointer is lifted
        if (cropBounds != null && isUpOrCancelAction(event.getActionMasked())) {
            float currentY = translation.getY();
            float newY;

            int bottom = cropBounds.bottom;
            if (bottom - currentY >= maxOffsetY) {
                newY = bottom - maxOffsetY;
            } else if (currentY - bottom >= maxOffsetY) {
                newY = bottom + maxOffsetY;
            } else {
                newY = currentY;
            }

            float currentX = translation.getX();
            float newX;

            int cropViewRight = cropBounds.right;
            if (currentX <= cropViewRight - maxOffsetX) {
                newX = cropViewRight - maxOffsetX;
            } else if (currentX > cropViewRight + maxOffsetX) {
                newX = cropViewRight + maxOffsetX;
            } else {
                newX = currentX;
            }

            translation.set(newX, newY);
        }
    }

    /**
     * Slots follow pointer indexes in the event. A newly seen pointer gets only a current
     * position; later events shift the current position into lastPoints first. Slots beyond the
     * event's pointer count are cleared.
     */
    private void updatePointers(MotionEvent event) {
        for (int i = 0; i < pointerCount; i++) {
            if (i < event.getPointerCount()) {
                float x = event.getX(i);
                float y = event.getY(i);
                if (downPoints[i] == null) {
                    downPoints[i] = new VectorPoint(x, y);
                    lastPoints[i] = null;
                } else {
                    if (lastPoints[i] == null) {
                        lastPoints[i] = new VectorPoint();
                    }
                    lastPoints[i].copyFrom(downPoints[i]);
                    downPoints[i].set(x, y);
                }
            } else {
                lastPoints[i] = null;
                downPoints[i] = null;
            }
        }
    }

    /**
     * The stored viewport height comes from the width and the config ratio, while the inner area
     * removes the right margin from both sides before applying the same ratio.
     */
    private void computeViewportSize(int viewportWidth) {
        this.viewportWidth = viewportWidth;
        this.viewportHeight = (int) (this.viewportWidth * config.getViewportHeightRatio());
        // The inner area leaves out the margin on both sides
        innerWidth = viewportWidth - config.getMarginRight() * 2;
        innerHeight = (int) (innerWidth * config.getViewportHeightRatio());
    }

    public CropViewConfig getConfig() {
        return config;
    }

    /**
     * Replaces the config minimum read in the constructor. If either image side is smaller than
     * the viewport, scale stays 1; otherwise the side that would leave a gap is fitted, so the
     * image covers the viewport and overflows on the other axis.
     */
    private void computeFitScale() {
        float imageAspectRatio = (float) imageWidth / imageHeight;
        float viewportAspectRatio = (float) viewportWidth / viewportHeight;

        if (imageWidth < viewportWidth || imageHeight < viewportHeight) {
            minScale = 1;
        } else {
            if (imageAspectRatio > viewportAspectRatio) {
                minScale = (float) viewportHeight / (float) imageHeight;
            } else {
                minScale = (float) viewportWidth / (float) imageWidth;
            }
        }

        scale = minScale;
    }

    /**
     * oldDist is measured between the current positions in downPoints and newDist between the
     * previous ones, so scale is multiplied by current over previous spread. Example: previous
     * 100, current 150 at scale 1 gives 1.5, then clamped to minScale and maxScale. On the first
     * two-finger event both lengths come from downPoints, so the ratio is 1.
     */
    private void updateScaleFromPinch() {
        VectorPoint oldLine = subtract(downPoints[0], downPoints[1]);
        VectorPoint newLine = getPairVector(0, 1);
        float oldDist = oldLine.getLength();
        float newDist = newLine.getLength();
        float scale = this.scale;
        if (newDist != 0) {
            scale *= oldDist / newDist;
        }
        if (scale < minScale) {
            scale = minScale;
        }
        if (scale > maxScale) {
            scale = maxScale;
        }
        this.scale = scale;
    }

    private boolean isPointerDown(int pointer) {
        return downPoints[pointer] != null;
    }

    private int countActivePointers() {
        int count = 0;
        for (VectorPoint pointer : downPoints) {
            if (pointer != null) {
                count++;
            }
        }
        return count;
    }

    private VectorPoint getPointerMovement(int pointer) {
        if (isPointerDown(pointer)) {
            // Falls back to downPoints when no previous position exists yet, which happens on the
            // event that first records the pointer.
            VectorPoint lastPosition = lastPoints[pointer] != null ? lastPoints[pointer] : downPoints[pointer];
            return VectorPoint.difference(downPoints[pointer], lastPosition);
        } else {
            return new VectorPoint();
        }
    }

    private VectorPoint getPairVector(int pointer1, int pointer2) {
        if (lastPoints[pointer1] != null && lastPoints[pointer2] != null) {
            return subtract(lastPoints[pointer1], lastPoints[pointer2]);
        } else {
            return subtract(downPoints[pointer1], downPoints[pointer2]);
        }
    }

    private static int halfDifference(int bigger, int smaller) {
        // Integer division truncates, so (1441 - 1000) / 2 gives 220.
        return (bigger - smaller) / 2;
    }

    private static VectorPoint subtract(VectorPoint point1, VectorPoint point2) {
        return VectorPoint.difference(point2, point1);
    }

    private static boolean isUpOrCancelAction(int action) {
        return action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL;
    }

}
