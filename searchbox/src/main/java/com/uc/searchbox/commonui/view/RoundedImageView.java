/*
 * An ImageView that passes its image, and its background when mutateBackground is set, through
 * RoundedDrawable, then applies the corner radius, border width, border colors, oval flag and
 * scale type held here. The constructor reads these values from styled attributes, clamps them,
 * and pushes them onto the current drawables. Each setter stores its value and reapplies it via
 * updateDrawable and updateBackgroundDrawable, which both end in applyRoundedAttributes. The view
 * keeps the requested scale type itself, and ImageView gets FIT_XY for every type except MATRIX,
 * so the real type goes only to the drawable.
 */
package com.uc.searchbox.commonui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import com.uc.searchbox.baselib.util2.NumberUtils;
import com.uc.searchbox.resources2.StyleableIds;

public class RoundedImageView extends ImageView {
    /**
     * The int read from android:scaleType indexes this array, so the order must match that
     * attribute's enum values, e.g. 6 selects CENTER_CROP.
     */
    private static final ScaleType[] SCALE_TYPES = { ScaleType.MATRIX, ScaleType.FIT_XY, ScaleType.FIT_START, ScaleType.FIT_CENTER, ScaleType.FIT_END,
            ScaleType.CENTER, ScaleType.CENTER_CROP, ScaleType.CENTER_INSIDE };

    /**
     * Variable to store the custom drawable.
     */
    private Drawable mDrawable;

    /**
     * Resource id of the drawable.
     */
    private int imageResource;

    /**
     * The private background drawable.
     */
    private Drawable backgroundDrawable;

    /**
     * The scale type of the image.
     */
    private ScaleType scaleType;

    /**
     * Corner radius of image.
     * <p>
     * 对应属性corner_radius
     */
    private float cornerRadius = 0;

    /**
     * Width of the border.
     * <p>
     * 对应属性border_width
     */
    private float borderWidth = 0;

    /**
     * The border color list.
     * <p>
     * 对应属性border_color
     */
    private ColorStateList borderColors = ColorStateList.valueOf(Color.BLACK);

    /**
     * Whether or not to draw the image as an oval.
     * <p>
     * 对应属性oval
     */
    private boolean oval = false;

    /**
     * Whether or not to mutate the background.
     * <p>
     * 对应属性mutate_background
     */
    private boolean mutateBackground = false;

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.RoundedImageView, defStyle, 0);

        // A value of -1 means the attribute is absent, so the view falls back to FIT_CENTER, which
        // is also ImageView's default.
        final int index = a.getInt(StyleableIds.RoundedImageView_android_scaleType, -1);
        if (index >= 0) {
            setScaleType(SCALE_TYPES[index]);
        } else {
            setScaleType(ScaleType.FIT_CENTER);
        }

        // The default of -1 marks an absent attribute; it and any negative size are clamped to 0
        // below.
        cornerRadius = a.getDimensionPixelSize(StyleableIds.RoundedImageView_corner_radius, -1);
        borderWidth = a.getDimensionPixelSize(StyleableIds.RoundedImageView_border_width, -1);

        if (cornerRadius < 0) {
            cornerRadius = 0.0f;
        }

        if (borderWidth < 0) {
            borderWidth = 0.0f;
        }

        // This returns null when border_color is unset, so black is put back as the default.
        borderColors = a.getColorStateList(StyleableIds.RoundedImageView_border_color);

        if (borderColors == null) {
            borderColors = ColorStateList.valueOf(Color.BLACK);
        }

        mutateBackground = a.getBoolean(StyleableIds.RoundedImageView_mutate_background, false);
        oval = a.getBoolean(StyleableIds.RoundedImageView_oval, false);

        // Reapplies the values just read to any image set during the base constructor, which ran
        // before these fields held their XML values.
        updateDrawable();
        updateBackgroundDrawable(true);
        a.recycle();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    public ScaleType getScaleType() {
        // Returns the requested type, not the FIT_XY that ImageView was given.
        return scaleType;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        assert scaleType != null;

        // An unchanged type skips all work; in the constructor the field is still null, so the
        // first call always goes through.
        if (this.scaleType != scaleType) {
            this.scaleType = scaleType;

            switch (scaleType) {
            case CENTER:
            case CENTER_CROP:
            case CENTER_INSIDE:
            case FIT_CENTER:
            case FIT_START:
            case FIT_END:
            case FIT_XY:
                super.setScaleType(ScaleType.FIT_XY);
                break;
            default:
                super.setScaleType(scaleType);
                break;
            }

            updateDrawable();
            // false reuses the background already wrapped and only reapplies the values to it.
            updateBackgroundDrawable(false);
            invalidate();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Resetting the id lets a later setImageResource with the previous id load it again, since
        // that method ignores an unchanged id.
        imageResource = 0;
        mDrawable = RoundedDrawable.wrap(drawable);
        updateDrawable();
        super.setImageDrawable(mDrawable);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        imageResource = 0;
        mDrawable = RoundedDrawable.create(bm);
        updateDrawable();
        super.setImageDrawable(mDrawable);
    }

    @Override
    public void setImageResource(int resId) {
        // A repeated id is ignored; the other image setters reset imageResource to 0 so this check
        // cannot keep a stale image.
        if (imageResource != resId) {
            imageResource = resId;
            mDrawable = createResourceDrawable();
            updateDrawable();
            super.setImageDrawable(mDrawable);
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        // ImageView resolves the URI; the drawable it made is then re-set here so it gets wrapped
        // and styled like any other image.
        super.setImageURI(uri);
        setImageDrawable(getDrawable());
    }

    private Drawable createResourceDrawable() {
        Drawable drawable = null;
        final Resources rs = getResources();
        if (rs == null) {
            return null;
        }

        // An id of 0 means no resource, so a null drawable is wrapped.
        if (imageResource != 0) {
            try {
                drawable = rs.getDrawable(imageResource);
            } catch (Exception e) {
                final String errmsg = "Unable to find resource: " + imageResource;
                Log.w("RoundedImageView", errmsg, e);
                // A failed lookup clears the id so the same id is tried again next time. A null
                // drawable is still passed on to wrap.
                imageResource = 0;
            }
        }

        return RoundedDrawable.wrap(drawable);
    }

    @Override
    public void setBackground(Drawable background) {
        // Both background entry points store the drawable in backgroundDrawable before it reaches
        // the base class.
        setBackgroundDrawable(background);
    }

    private void updateDrawable() {
        applyRoundedAttributes(mDrawable);
    }

    /**
     * true wraps the stored background again, false styles the one already wrapped; when
     * mutateBackground is off the background is left as given.
     */
    private void updateBackgroundDrawable(boolean needToCopy) {
        if (this.mutateBackground) {
            if (needToCopy) {
                backgroundDrawable = RoundedDrawable.wrap(this.backgroundDrawable);
            }
            applyRoundedAttributes(backgroundDrawable);
        }
    }

    /**
     * Only RoundedDrawable takes the values; a LayerDrawable is walked layer by layer, recursively
     * at any depth, and any other drawable is left unchanged.
     */
    private void applyRoundedAttributes(final Drawable drawable) {
        if (drawable != null) {
            if (drawable instanceof RoundedDrawable) {
                ((RoundedDrawable) drawable).setScaleType(scaleType).setCornerRadius(cornerRadius).setBorderWidth(borderWidth)
                        .setBorderColor(borderColors).setOval(oval);
            } else if (drawable instanceof LayerDrawable) {
                final LayerDrawable ld = (LayerDrawable) drawable;
                for (int i = 0, layers = ld.getNumberOfLayers(); i < layers; i++) {
                    applyRoundedAttributes(ld.getDrawable(i));
                }
            }
        }
    }

    @Override
    @Deprecated
    public void setBackgroundDrawable(Drawable background) {
        // The background is stored first so updateBackgroundDrawable works on the new one, and its
        // result is what the base class shows.
        this.backgroundDrawable = background;
        updateBackgroundDrawable(true);
        super.setBackgroundDrawable(this.backgroundDrawable);
    }

    public float getCornerRadius() {
        return this.cornerRadius;
    }

    public void setCornerRadius(int resId) {
        // getDimension returns pixels as an unrounded float.
        setCornerRadius(getResources().getDimension(resId));
    }

    public void setCornerRadius(float cornerRadius) {
        // Values that NumberUtils treats as approximately equal skip the update.
        if (!NumberUtils.approxEquals(this.cornerRadius, cornerRadius)) {
            this.cornerRadius = cornerRadius;
            updateDrawable();
            updateBackgroundDrawable(false);
        }
    }

    public float getBorderWidth() {
        return this.borderWidth;
    }

    public void setBorderWidth(int resId) {
        setBorderWidth(getResources().getDimension(resId));
    }

    public void setBorderWidth(float borderWidth) {
        if (!NumberUtils.approxEquals(this.borderWidth, borderWidth)) {
            this.borderWidth = borderWidth;
            updateDrawable();
            updateBackgroundDrawable(false);
            invalidate();
        }
    }

    public int getBorderColor() {
        return this.borderColors.getDefaultColor();
    }

    public void setBorderColor(int borderColor) {
        setBorderColor(ColorStateList.valueOf(borderColor));
    }

    public ColorStateList getBorderColors() {
        return borderColors;
    }

    public void setBorderColor(ColorStateList borderColors) {
        // borderColors is never null here, because the constructor and this setter both replace
        // null with black; passing null gives equals false, and black is stored.
        if (!this.borderColors.equals(borderColors)) {
            this.borderColors = (borderColors == null ? ColorStateList.valueOf(Color.BLACK) : borderColors);
            updateDrawable();
            updateBackgroundDrawable(false);
            // A redraw happens only when the border width is positive.
            if (this.borderWidth > 0) {
                invalidate();
            }
        }
    }

    public void setOval(boolean oval) {
        // No equality check, so every call reapplies the values and redraws.
        this.oval = oval;
        updateDrawable();
        updateBackgroundDrawable(false);
        invalidate();
    }

    public void setMutateBackground(boolean mutate) {
        if (this.mutateBackground != mutate) {
            this.mutateBackground = mutate;
            // true wraps the stored background when mutation is turned on; the background is then
            // given to the base class again so the view shows it as it now stands.
            updateBackgroundDrawable(true);
            super.setBackgroundDrawable(this.backgroundDrawable);
            invalidate();
        }
    }
}
