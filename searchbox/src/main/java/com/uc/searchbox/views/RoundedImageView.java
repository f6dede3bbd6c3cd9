/*
 * An ImageView that passes every image it is given through RoundedDrawable, whether that image is
 * a drawable, bitmap, resource or URI. It then pushes its scale type, corner radius, border width,
 * border colors and oval flag into that drawable, recursing into LayerDrawable layers. The
 * background gets the same treatment, but only while mutateBackground is set. The constructor
 * reads these values from styled attributes. After that, each setter stores its value and calls
 * updateDrawables and updateBackground(false), which keeps the image and background drawables in
 * step with the fields. For every scale type except MATRIX, the view itself is held at FIT_XY so
 * that the drawable does the scaling.
 */
package com.uc.searchbox.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import com.uc.searchbox.baselib.util2.NumberUtils;
import com.uc.searchbox.styleable.Styleable;

/**
 * Round corner + Border + Oval ImageView.
 */
public class RoundedImageView extends ImageView {

  /**
   * Indexed by the integer scale type attribute read in the constructor, so the order matters:
   * index 6, for example, selects CENTER_CROP.
   */
  private static final ScaleType[] scaleTypes = {
    ScaleType.MATRIX, ScaleType.FIT_XY, ScaleType.FIT_START, ScaleType.FIT_CENTER, ScaleType.FIT_END,
    ScaleType.CENTER, ScaleType.CENTER_CROP, ScaleType.CENTER_INSIDE,
  };

  private float cornerRadius = 0;
  private float borderWidth = 0;
  /**
   * The current image as handed to the superclass, normally as returned by a RoundedDrawable
   * factory; null when there is no image.
   */
  private Drawable mDrawable;
  /**
   * Kept apart from the View's own background so it can be rewrapped and restyled when
   * mutateBackground or the styling fields change.
   */
  private Drawable backgroundDrawable;

  private ColorStateList borderColors = ColorStateList.valueOf(0xFF000000);
  private ScaleType scaleType;
  private boolean oval = false;
  private boolean mutateBackground = false;
  /**
   * 0 when the image came from a drawable, bitmap or URI; setImageResource compares against it to
   * skip reloading the same id.
   */
  private int resourceId;

  public RoundedImageView(Context context) {
    super(context);
  }

  public RoundedImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // Attributes are read by position in the Styleable.RoundedImageView array: 0 scale type, 1
    // corner radius, 2 border width, 3 border color, 4 mutate background, 5 oval.
    TypedArray a = context.obtainStyledAttributes(attrs, Styleable.RoundedImageView, defStyle, 0);

    int index = a.getInt(0, -1);
    if (index >= 0) {
      setScaleType(scaleTypes[index]);
    } else {
      // default scaletype to FIT_CENTER
      setScaleType(ScaleType.FIT_CENTER);
    }

    // A missing dimension yields -1, which the checks below clamp to 0.
    cornerRadius = a.getDimensionPixelSize(1, -1);
    borderWidth = a.getDimensionPixelSize(2, -1);

    // don't allow negative values for radius and border
    if (cornerRadius < 0) {
      cornerRadius = 0;
    }
    if (borderWidth < 0) {
      borderWidth = 0;
    }

    borderColors = a.getColorStateList(3);
    if (borderColors == null) {
      borderColors = ColorStateList.valueOf(0xFF000000);
    }
    // if true, the background of this image view will be round-rectangled.
    // otherwise, the background is left untouched.
    mutateBackground = a.getBoolean(4, false);

    oval = a.getBoolean(5, false);

    // Applies the values just read to any image or background already installed; true makes the
    // background be rewrapped.
    updateDrawables();
    updateBackground(true);

    a.recycle();
  }

  /**
   * Returns null when Resources is unavailable; otherwise returns the result of wrapDrawable,
   * which receives null when resourceId is 0 or the lookup failed.
   */
  private Drawable loadDrawableResource() {
    Resources r = getResources();
    Drawable d = null;
    if (r != null) {
      if (resourceId != 0) {
        try {
          d = r.getDrawable(resourceId);
        } catch (Exception e) {
          Log.w("RoundedImageView", "Unable to find resource: " + resourceId, e);
          // Don't try again.
          resourceId = 0;
        }
      }
      d = RoundedDrawable.wrapDrawable(d);
    }
    return d;
  }

  @Override
  protected void drawableStateChanged() {
    super.drawableStateChanged();
    // Drawable state changes after initializing, lets refresh the state on draw
    invalidate();
  }

  @Override
  public ScaleType getScaleType() {
    return scaleType;
  }

  /** Controls how the image should be resized or moved to match the size of the ImageView. */
  @Override
  public void setScaleType(ScaleType scaleType) {
    assert scaleType != null;
    // Only a changed value reapplies the properties and redraws.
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
          // We need to do the scaling ourself, so have to force FIT_XY.
          super.setScaleType(ScaleType.FIT_XY);
          break;
        // MATRIX is the only remaining case and is passed through to ImageView unchanged.
        default:
          super.setScaleType(scaleType);
          break;
      }
      updateDrawables();
      updateBackground(false);
      invalidate();
    }
  }

  @Override
  public void setImageDrawable(Drawable drawable) {
    // Clearing the id means a later setImageResource with the previously loaded id reloads it
    // instead of being skipped.
    resourceId = 0;
    mDrawable = RoundedDrawable.wrapDrawable(drawable);
    updateDrawables();
    super.setImageDrawable(mDrawable);
  }

  @Override
  public void setImageBitmap(Bitmap bm) {
    resourceId = 0;
    mDrawable = RoundedDrawable.create(bm);
    updateDrawables();
    super.setImageDrawable(mDrawable);
  }

  @Override
  public void setImageResource(int resId) {
    if (resourceId != resId) {
      resourceId = resId;
      mDrawable = loadDrawableResource();
      updateDrawables();
      super.setImageDrawable(mDrawable);
    }
  }

  @Override
  public void setImageURI(Uri uri) {
    // The superclass loads the URI and installs a plain drawable; reading it back through
    // getDrawable and passing it to setImageDrawable wraps and styles it and clears resourceId.
    super.setImageURI(uri);
    setImageDrawable(getDrawable());
  }

  @Override
  public void setBackground(Drawable background) {
    // Routed so that a background set this way also goes through the wrapping in
    // setBackgroundDrawable.
    setBackgroundDrawable(background);
  }

  private void updateDrawables() {
    applyRoundedProperties(mDrawable);
  }

  /**
   * With newDrawable true, backgroundDrawable is rewrapped before it is styled; with false, only
   * the existing drawable is restyled. Does nothing while mutateBackground is off.
   */
  private void updateBackground(boolean newDrawable) {
    if (!mutateBackground) {
      return;
    }
    if (newDrawable) {
      backgroundDrawable = RoundedDrawable.wrapDrawable(backgroundDrawable);
    }
    applyRoundedProperties(backgroundDrawable);
  }

  /**
   * Only RoundedDrawable instances and the layers of a LayerDrawable are changed; any other
   * drawable, and null, is left as it is. Nested LayerDrawables are reached through the recursion.
   */
  private void applyRoundedProperties(Drawable drawable) {
    if (drawable == null) {
      return;
    }
    if (drawable instanceof RoundedDrawable) {
      ((RoundedDrawable) drawable).setScaleType(scaleType)
          .setCornerRadius(cornerRadius)
          .setBorderWidth(borderWidth)
          .setBorderColor(borderColors)
          .setOval(oval);
    } else if (drawable instanceof LayerDrawable) {
      // loop through layers to and set drawable properties
      LayerDrawable ld = (LayerDrawable) drawable;
      for (int i = 0, layers = ld.getNumberOfLayers(); i < layers; i++) {
        applyRoundedProperties(ld.getDrawable(i));
      }
    }
  }

  /**
   * @see ImageView#setBackgroundDrawable(Drawable)
   */
  @Override
  @Deprecated
  public void setBackgroundDrawable(Drawable background) {
    backgroundDrawable = background;
    updateBackground(true);
    // The View receives the possibly wrapped field, not the raw argument.
    super.setBackgroundDrawable(backgroundDrawable);
  }

  public float getCornerRadius() {
    return cornerRadius;
  }

  public void setCornerRadius(int resId) {
    setCornerRadius(getResources().getDimension(resId));
  }

  public void setCornerRadius(float radius) {
    // Skips all work when the radius is effectively unchanged.
    if (NumberUtils.approxEquals(cornerRadius, radius)) {
      return;
    }
    cornerRadius = radius;
    updateDrawables();
    updateBackground(false);
  }

  public float getBorderWidth() {
    return borderWidth;
  }

  public void setBorderWidth(int resId) {
    setBorderWidth(getResources().getDimension(resId));
  }

  public void setBorderWidth(float width) {
    if (NumberUtils.approxEquals(borderWidth, width)) {
      return;
    }
    this.borderWidth = width;
    updateDrawables();
    updateBackground(false);
    invalidate();
  }

  public int getBorderColor() {
    return borderColors.getDefaultColor();
  }

  public void setBorderColor(int color) {
    setBorderColor(ColorStateList.valueOf(color));
  }

  public ColorStateList getBorderColors() {
    return borderColors;
  }

  /**
   * If set to null, the border falls back to black.
   * 
   * @param colors ColorStateList
   */
  public void setBorderColor(ColorStateList colors) {
    // A null argument fails this comparison and then falls back to opaque black below.
    if (borderColors.equals(colors)) {
      return;
    }
    borderColors = (colors != null) ? colors : ColorStateList.valueOf(0xFF000000);
    updateDrawables();
    updateBackground(false);
    // A redraw only makes a visible difference when a border is being drawn.
    if (borderWidth > 0) {
      invalidate();
    }
  }

  public void setOval(boolean oval) {
    this.oval = oval;
    updateDrawables();
    updateBackground(false);
    invalidate();
  }

  public void setMutateBackground(boolean mutate) {
    if (this.mutateBackground == mutate) {
      return;
    }
    mutateBackground = mutate;
    // Forces a rewrap because the background was never wrapped while mutation was off; setting it
    // on the View again makes the change show.
    updateBackground(true);
    super.setBackgroundDrawable(backgroundDrawable);
    invalidate();
  }
}
