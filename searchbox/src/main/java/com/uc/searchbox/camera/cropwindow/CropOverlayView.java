package com.uc.searchbox.camera.cropwindow;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.uc.searchbox.R;

/**
 * <p>
 * The {@link CropOverlayView} handles drawing the crop rectangle, shades the
 * background outside of the crop rectangle, and draws the guidelines. It also
 * handles touch interactions for the user to adjust the crop window.
 * </p>
 */
public class CropOverlayView extends View {

    //the unit is px
    private float handleRange;
    private float effectRange;

    /**
     * The Paint used to draw the rectangle around the crop area.
     */
    private Paint borderPaint;

    /**
     * The Paint used to draw the corners of the Border
     */
    private Paint cornerPaint;

    /**
     * The Paint used to shade the area outside of the crop rectangle.
     */
    private Paint shadePaint;

    /**
     * The Paint used to draw the guidelines within the crop area.
     */
    private Paint guidelinePaint;

    /**
     * The thickness (in pixels) of the corner marks.
     */
    private float cornerWidth;

    /**
     * The length (in pixels) of the corner marks.
     */
    private float cornerLength;

    private float baseOffset;

    /**
     * The edge or corner that the user is currently dragging, or null.
     */
    private CropImageUtil.CropDirection cropDirection;

    /**
     * The distance between the finger and the dragged edge or corner of the crop window
     */
    private Pair<Float, Float> touchOffset;

    private float cropPadding;

    private RectF cropRect;
    /**
     * Determines whether guidelines should be on, off, or only show when resizing.
     */
    private int guidelines = 2;

    /**
     * Whether the crop rectangle has been set from the bitmap rectangle.
     */
    private boolean cropRectSet;

    /*Constructors ****************************************************************************************************/

    public CropOverlayView(Context context) {
        super(context);
        init(context);
    }

    public CropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /*Methods   ******************************************************************************************************/

    private Rect bitmapRect;

    private void init(Context context) {
        this.cropRectSet = false;
        this.cropRect = new RectF();

        Resources resources = context.getResources();
        this.handleRange = (float) resources.getDimensionPixelOffset(R.dimen.camera_edit_corner_handle_range);
        this.effectRange = (float) resources.getDimensionPixelOffset(R.dimen.camera_edit_welt_effect_range);
        this.borderPaint = PaintFactory.createBorderPaint(context);
        this.guidelinePaint = PaintFactory.createGuidelinePaint(context);
        this.shadePaint = PaintFactory.createShadePaint(context);
        this.cornerPaint = PaintFactory.createCornerPaint(context);

        this.baseOffset = 0;

        this.cornerLength = (float) resources.getDimensionPixelOffset(R.dimen.camera_edit_corner_lenght);
        this.cornerWidth = (float) resources.getDimensionPixelOffset(R.dimen.camera_edit_corner_width);
        this.cropPadding = (float) resources.getDimensionPixelOffset(R.dimen.camera_edit_crop_padding);
    }

    public RectF getCropRect() {
        // Returns the live rectangle, so callers see later drags and any change they make moves
        // the overlay.
        return this.cropRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reads bitmapRect, so setBitmapRect has to run before the first draw.
        this.drawShade(canvas, bitmapRect);
        this.drawCorners(canvas);
        if (this.isLargeEnough()) {
            // 2: always show guidelines, 1: show them only while dragging
            if (this.guidelines == 2) {
                this.drawGuidelines(canvas, 3);
            } else if (this.guidelines == 1 && this.cropDirection != null) {
                this.drawGuidelines(canvas, 3);
            }
        }
        canvas.drawRect(this.cropRect.left, this.cropRect.top, this.cropRect.right, this.cropRect.bottom, this.borderPaint);
    }

    public boolean isLargeEnough() {
        // Guidelines are drawn only when both sides are at least 100 px.
        return !(this.cropRect.width() < 100) && !(this.cropRect.height() < 100);
    }

    private void drawGuidelines(Canvas canvas, int rows) {

        float l = this.cropRect.left;
        float t = this.cropRect.top;
        float r = this.cropRect.right;
        float b = this.cropRect.bottom;

        // With 3 rows, a 300 px wide window gets vertical lines at left + 100 and left + 200.
        float w = this.cropRect.width() / rows;
        float h = this.cropRect.height() / rows;
        for (int i = 1; i < rows; i++) {
            canvas.drawLine(l + i * w, t, l + i * w, b, this.guidelinePaint);
            canvas.drawLine(l, t + i * h, r, t + i * h, this.guidelinePaint);
        }
    }

    private void drawShade(Canvas canvas, Rect bitmapRect) {

        float l = this.cropRect.left;
        float t = this.cropRect.top;
        float r = this.cropRect.right;
        float b = this.cropRect.bottom;

        // The side bands span only the crop rectangle's height, so no area is painted twice and
        // the translucent shade stays one even tone.
        canvas.drawRect(bitmapRect.left, bitmapRect.top, bitmapRect.right, t, this.shadePaint);
        canvas.drawRect(bitmapRect.left, b, bitmapRect.right, bitmapRect.bottom, this.shadePaint);
        canvas.drawRect(bitmapRect.left, t, l, b, this.shadePaint);
        canvas.drawRect(r, t, bitmapRect.right, b, this.shadePaint);
    }

    private void drawCorners(Canvas canvas) {

        float l = this.cropRect.left;
        float t = this.cropRect.top;
        float r = this.cropRect.right;
        float b = this.cropRect.bottom;

        // Top left
        canvas.drawRect(l, t, l + this.cornerLength, t + this.cornerWidth, this.cornerPaint);
        // Each corner mark is two bars forming an L shape that sits inside the crop rectangle.
        canvas.drawRect(l, t, l + this.cornerWidth, t + this.cornerLength, this.cornerPaint);

        // Top right
        canvas.drawRect(r - cornerLength, t, r, t + this.cornerWidth, this.cornerPaint);
        canvas.drawRect(r - cornerWidth, t, r, t + this.cornerLength, this.cornerPaint);

        // Bottom left
        canvas.drawRect(l, b - this.cornerLength, l + this.cornerWidth, b, this.cornerPaint);
        canvas.drawRect(l, b - this.cornerWidth, l + this.cornerLength, b, this.cornerPaint);

        // Bottom right
        canvas.drawRect(r - this.cornerWidth, b - this.cornerLength, r, b, this.cornerPaint);
        canvas.drawRect(r - this.cornerLength, b - this.cornerWidth, r, b, this.cornerPaint);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Any size change resets the crop window to the padded bitmap bounds, which discards the
        // user's adjustments.
        updateCropRect(bitmapRect);
    }

    public void setBitmapRect(Rect bitmapRect) {
        this.bitmapRect = bitmapRect;
        updateCropRect(this.bitmapRect);
        this.invalidate();
    }

    public void setGuidelines(int guidelines) {
        if (guidelines >= 0 && guidelines <= 2) {
            this.guidelines = guidelines;
            // Values outside 0 to 2 are ignored. Once the crop rectangle exists, changing the mode
            // also resets it to the padded bitmap bounds.
            if (this.cropRectSet) {
                this.updateCropRect(bitmapRect);
                this.invalidate();
            }
        }
    }

    private void updateCropRect(Rect bitmapRect) {
        this.cropRectSet = true;
        // Insets the crop window from the bitmap by cropPadding on every side. For example, a
        // bitmap at (0, 0, 1000, 800) with a padding of 20 gives (20, 20, 980, 780).
        this.cropRect.set(bitmapRect.left + this.cropPadding
                , bitmapRect.top + this.cropPadding
                , bitmapRect.right - this.cropPadding
                , bitmapRect.bottom - this.cropPadding);
    }

    //TODO performClick is not handled!
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean handled = false;
        if (this.isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    onStartDrag(event.getX(), event.getY());
                    // Returning true on ACTION_DOWN is what makes the view receive the following
                    // move and up events.
                    handled = true;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    onEndDrag();
                    handled = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    onDrag(event.getX(), event.getY());
                    // Asks the parent not to intercept while dragging, so a scrolling container
                    // cannot take over the gesture. ACTION_UP and ACTION_CANCEL lift this again.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    handled = true;
                    break;
            }
        }
        return handled;
    }

    private void onStartDrag(float x, float y) {

        float l = this.cropRect.left;
        float t = this.cropRect.top;
        float r = this.cropRect.right;
        float b = this.cropRect.bottom;

        // A null direction means the touch was not within handleRange of an edge or corner. Later
        // moves are then ignored until the next ACTION_DOWN.
        this.cropDirection = CropImageUtil.getCropDirection(x, y, l, t, r, b, this.handleRange);
        if (this.cropDirection != null) {
            // Keeps the gap between the finger and the grabbed edge, so the edge does not jump to
            // the finger when the drag starts.
            this.touchOffset = CropImageUtil.calculateOffset(this.cropDirection, x, y, l, t, r, b);
            invalidate();
        }
    }

    private void onEndDrag() {
        if (this.cropDirection != null) {
            // Clearing the direction hides the guidelines again in mode 1.
            this.cropDirection = null;
            invalidate();
        }
    }

    private void onDrag(float x, float y) {
        if (this.cropDirection != null) {
            // touchOffset is set together with cropDirection, so it is present whenever this
            // branch runs.
            float newX = x + this.touchOffset.first;
            float newY = y + this.touchOffset.second;
            CropImageUtil.updateCropWindow(this.cropDirection, this.cropRect, newX, newY, bitmapRect, this.effectRange);
            invalidate();
        }
    }
}
