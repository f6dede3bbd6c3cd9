/*
 * On API 18 and above, measuring is left to ImageView. Below that, measureAdjusted rebuilds
 * ImageView's aspect-keeping measure from its private state, using reflection handles that the
 * static block looks up once and that every instance shares. setFrame stretches a nine-patch
 * drawable to the laid-out frame and writes that size back into ImageView's drawable-size fields,
 * so a later measure sees the stretched size rather than the intrinsic one. The lookups share one
 * try block, so the first name that is not found leaves that handle and all later ones null.
 */
package com.uc.searchbox.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Below API 18 measures with adjustViewBounds through the hidden ImageView fields,
 * and stretches nine-patch drawables to the view's frame.
 */
public class AdjustBoundsImageView extends ImageView {

    /**
     * Class-wide handles to ImageView's private members, resolved once when the class loads.
     */
    private static Method sResolveUriMethod;
    private static Field sAdjustViewBoundsField;
    private static Field sMaxWidth;
    private static Field sMaxHeight;
    private static Field sDrawableWidth;
    private static Field sDrawableHeight;

    static {
        try {
            sResolveUriMethod = findImageViewMethod("resolveUri", (Class<?>[]) null);
            sAdjustViewBoundsField = findImageViewField("mAdjustViewBounds");
            sMaxWidth = findImageViewField("mMaxWidth");
            sMaxHeight = findImageViewField("mMaxHeight");
            sDrawableWidth = findImageViewField("mDrawableWidth");
            sDrawableHeight = findImageViewField("mDrawableHeight");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * getDeclaredMethod searches ImageView itself and not its superclasses, and setAccessible
     * allows a private member to be invoked on this subclass's instances; a null parameterTypes
     * array selects the no-argument overload.
     */
    private static Method findImageViewMethod(String methodName, Class<?>... parameterTypes) throws NoSuchMethodException {
        Method method = ImageView.class.getDeclaredMethod(methodName, parameterTypes);
        method.setAccessible(true);
        return method;
    }

    /**
     * Same lookup as for methods, but for a declared field of ImageView, made accessible for
     * reading and writing.
     */
    private static Field findImageViewField(String fieldName) throws NoSuchFieldException {
        Field field = ImageView.class.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field;
    }

    public AdjustBoundsImageView(Context context) {
        super(context);
    }

    public AdjustBoundsImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustBoundsImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AdjustBoundsImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * JELLY_BEAN_MR2 is API 18.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            measureAdjusted(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * For a nine-patch, the frame (10, 0, 110, 40) gives bounds (0, 0, 100, 40), and 100 and 40
     * become the recorded drawable size; the null check covers only those size fields.
     */
    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        Drawable d = getDrawable();
        if (d instanceof NinePatchDrawable) {
            int width = r - l;
            int height = b - t;
            d.setBounds(0, 0, width, height);
            if (sDrawableWidth != null && sDrawableHeight != null) {
                setSuperDrawableWidth(width);
                setSuperDrawableHeight(height);
            }
        }
        return super.setFrame(l, t, r, b);
    }

    /**
     * Mirrors ImageView's own measure using values read by reflection; resolveUri is invoked
     * before getDrawable() is checked.
     */
    private void measureAdjusted(int widthMeasureSpec, int heightMeasureSpec) {
        final boolean mAdjustViewBounds = getSuperAdjustViewBounds();
        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        final int paddingTop = getPaddingTop();
        final int paddingBottom = getPaddingBottom();
        final int mMaxWidth = getSuperMaxWidth();
        final int mMaxHeight = getSuperMaxHeight();

        invokeResolveUri();

        int w;
        int h;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        boolean widthDynamic = false;
        boolean heightDynamic = false;

        // Get drawable width and height if available
        final int drawableWidth;
        final int drawableHeight;
        final float mDrawableAspect;

        // With no drawable, -1 is written back as the size and 0 is used here; neither side is
        // dynamic, so the result is padding plus minimum size.
        if (getDrawable() == null) {
            drawableWidth = 0;
            drawableHeight = 0;
            mDrawableAspect = 0.0f;
            setSuperDrawableWidth(-1);
            setSuperDrawableHeight(-1);
        } else {
            final int superDrawableWidth = getSuperDrawableWidth();
            final int superDrawableHeight = getSuperDrawableHeight();
            // Non-positive sizes are treated as 1
            drawableWidth = superDrawableWidth > 0 ? superDrawableWidth : 1;
            drawableHeight = superDrawableHeight > 0 ? superDrawableHeight : 1;
            // Example: a 200x100 drawable gives an aspect of 2.0; without adjustViewBounds the
            // aspect stays 0 and neither side is dynamic.
            mDrawableAspect = mAdjustViewBounds ? (float) drawableWidth / drawableHeight : 0.0f;
            // A side is dynamic only when adjustViewBounds is on and its spec is AT_MOST or
            // UNSPECIFIED.
            widthDynamic = (mAdjustViewBounds && widthMode != MeasureSpec.EXACTLY);
            heightDynamic = (mAdjustViewBounds && heightMode != MeasureSpec.EXACTLY);
        }

        if (!widthDynamic && !heightDynamic)
        {
            // We either don't want to preserve the drawable aspect,
            // or we are not allowed to change view dimensions. Just measure in
            // the normal way.
            w = drawableWidth + paddingLeft + paddingRight;
            h = drawableHeight + paddingTop + paddingBottom;
            w = Math.max(w, getSuggestedMinimumWidth());
            h = Math.max(h, getSuggestedMinimumHeight());

            w = resolveSize(w, widthMeasureSpec);
            h = resolveSize(h, heightMeasureSpec);
        }
        else
        {
            /* We are allowed to change the view dimensions. The dynamic
             * dimension is recomputed from the other one to keep the
             * drawable aspect, within the 'maxWidth' and 'maxHeight'
             * constraints; the width is tried first, then the height.
             */
            w = drawableWidth + paddingLeft + paddingRight;
            h = drawableHeight + paddingTop + paddingBottom;
            // Each side is first clamped to its own spec and max size before the aspect is
            // applied.
            w = resolveMeasureSize(w, mMaxWidth, widthMeasureSpec);
            h = resolveMeasureSize(h, mMaxHeight, heightMeasureSpec);

            // Trace: 200x100 drawable, aspect 2, no padding, width AT_MOST 300, height AT_MOST 80,
            // no max. w = 200 and h = 80, giving 2.5, which is not 2, so the width is recomputed
            // as 80 * 2 = 160. 160 <= 200, so the result is 160x80.
            if (mDrawableAspect != 0 && Math.abs((float) (w-paddingLeft-paddingRight)/(h-paddingTop-paddingBottom) - mDrawableAspect) > 0.0000001) {
                boolean done = false;

                if (widthDynamic) {
                    // When the height is also dynamic, w is not re-resolved and newWidth is only
                    // compared to it. When the height is fixed, w is first re-resolved from
                    // newWidth under the width spec and maxWidth.
                    int newWidth = (int)((h-paddingTop-paddingBottom) * mDrawableAspect) + paddingLeft + paddingRight;
                    if (!heightDynamic) {
                        w = resolveMeasureSize(newWidth, mMaxWidth, widthMeasureSpec);
                    }
                    // The new width is accepted only if it does not exceed the resolved width;
                    // otherwise the height is tried instead.
                    if (newWidth <= w) {
                        w = newWidth;
                        done = true;
                    }
                }
                if (!done && heightDynamic) {
                    // The aspect is non-zero here, guaranteed by the check above, so the division
                    // is defined.
                    int newHeight = (int)((w-paddingLeft-paddingRight) / mDrawableAspect) + paddingTop + paddingBottom;
                    if (!widthDynamic) {
                        h = resolveMeasureSize(newHeight, mMaxHeight, heightMeasureSpec);
                    }
                    if (newHeight <= h) {
                        h = newHeight;
                    }
                }
            }
        }
        setMeasuredDimension(w, h);
    }

    /**
     * A failed invoke is printed and measuring goes on.
     */
    private void invokeResolveUri() {
        try {
            sResolveUriMethod.invoke(this, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false if the field cannot be read, which turns off the aspect logic.
     */
    private boolean getSuperAdjustViewBounds() {
        boolean mAdjustViewBounds = false;
        try {
            mAdjustViewBounds = sAdjustViewBoundsField.getBoolean(this);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return mAdjustViewBounds;
    }

    /**
     * Integer.MAX_VALUE is the fallback, so an unreadable field imposes no limit.
     */
    private int getSuperMaxWidth() {
        int mMaxWidth = Integer.MAX_VALUE;
        try {
            mMaxWidth = sMaxWidth.getInt(this);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return mMaxWidth;
    }

    private int getSuperMaxHeight() {
        int mMaxHeight = Integer.MAX_VALUE;
        try {
            mMaxHeight = sMaxHeight.getInt(this);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return mMaxHeight;
    }

    /**
     * -1 is the fallback; measureAdjusted turns any non-positive size into 1.
     */
    private int getSuperDrawableWidth() {
        int mDrawableWidth = -1;
        try {
            mDrawableWidth = sDrawableWidth.getInt(this);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return mDrawableWidth;
    }

    private int getSuperDrawableHeight() {
        int mDrawableHeight = -1;
        try {
            mDrawableHeight = sDrawableHeight.getInt(this);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return mDrawableHeight;
    }

    /**
     * Writes straight into ImageView's field; access errors are printed and ignored.
     */
    private void setSuperDrawableWidth(int drawableWidth) {
        try {
            sDrawableWidth.setInt(this, drawableWidth);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void setSuperDrawableHeight(int drawableHeight) {
        try {
            sDrawableHeight.setInt(this, drawableHeight);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like View.resolveSize, but also capped by maxSize, except in EXACTLY, where the parent's
     * size wins. Desired 200, max 150: AT_MOST 300 gives 150, UNSPECIFIED gives 150, EXACTLY 300
     * gives 300.
     */
    private int resolveMeasureSize(int desiredSize, int maxSize, int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode)
        {
            case MeasureSpec.UNSPECIFIED:
                result = Math.min(desiredSize, maxSize);
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(Math.min(desiredSize, specSize), maxSize);
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            default:
                result = desiredSize;
        }
        return result;
    }

}
