/*
 * Draws a bitmap clipped to a rounded rectangle or an oval, with an optional stroked border. The
 * bitmap is painted through a clamped BitmapShader whose local matrix maps bitmap pixels into the
 * drawn rectangle. updateShaderMatrix recomputes that matrix and the fill and stroke rectangles
 * from the bounds, scale type and border width; it runs on a bounds change or a scale type change.
 * The border color comes from a ColorStateList resolved against the drawable state. Static helpers
 * turn other drawables into bitmaps and wrap them, recursing into layer drawables.
 */
package com.uc.searchbox.views;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Matrix.ScaleToFit;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.Log;
import android.widget.ImageView.ScaleType;

public class RoundedDrawable extends Drawable {
	private final int mBitmapWidth;
    private final int mBitmapHeight;

    /**
     * fillRect is where the image is painted and matches strokeRect after each update; strokeRect
     * is the border path; viewBounds mirrors the drawable bounds; bitmapRect is the bitmap's own
     * size.
     */
    private final RectF fillRect = new RectF();
    private final RectF viewBounds = new RectF();
    private final RectF strokeRect = new RectF();
    private final RectF bitmapRect = new RectF();

    private final Paint fillPaint;
    private final Matrix mShaderMatrix = new Matrix();

    private final BitmapShader mBitmapShader;
    private final Paint borderPaint;

    private float mCornerRadius = 0.0f;
    private boolean oval = false;

    private float borderWidth = 0;
    /**
     * Opaque black until setBorderColor replaces it.
     */
    private ColorStateList borderColor = ColorStateList.valueOf(0xFF000000);

    private ScaleType scaleType = ScaleType.FIT_CENTER;
    
    public RoundedDrawable(Bitmap bitmap) {
    	mBitmapWidth = bitmap.getWidth();
        mBitmapHeight = bitmap.getHeight();
        bitmapRect.set(0, 0, mBitmapWidth, mBitmapHeight);

        // CLAMP extends edge pixels when the shape is larger than the mapped bitmap, as in the
        // CENTER scale type.
        mBitmapShader = new BitmapShader(bitmap, TileMode.CLAMP, TileMode.CLAMP);
        mBitmapShader.setLocalMatrix(mShaderMatrix);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setShader(mBitmapShader);
        
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor.getColorForState(getState(),
                Color.BLACK));
        borderPaint.setStrokeWidth(borderWidth);
    }
    
    /**
     * Returns null for a null bitmap instead of throwing.
     */
    public static RoundedDrawable create(Bitmap bitmap) {
        if (bitmap != null) {
            return new RoundedDrawable(bitmap);
        }

        return null;
    }
    
    public static Drawable wrapDrawable(Drawable drawable) {
        // Null and already rounded drawables come back unchanged.
        if (drawable == null || drawable instanceof RoundedDrawable) {
            return drawable;
        }

        if (drawable instanceof LayerDrawable) {
            LayerDrawable ld = (LayerDrawable) drawable;
            int count = ld.getNumberOfLayers();
            // Each layer is replaced in place through its layer id, and the same LayerDrawable is
            // returned.
            for (int i = 0; i < count; i++) {
                Drawable d = ld.getDrawable(i);
                ld.setDrawableByLayerId(ld.getId(i), wrapDrawable(d));
            }
            
            return ld;
        }

        Bitmap bm = toBitmap(drawable);
        if (bm != null) {
            return new RoundedDrawable(bm);
        }

        // When no bitmap can be made, the original drawable is returned unchanged.
        Log.w("RoundedDrawable", "Failed to create bitmap from drawable!");
        return drawable;
    }
    
    public static Bitmap toBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable)drawable).getBitmap();
        } else {
            // Intrinsic sizes of -1, meaning no intrinsic size, are raised to 1, so such drawables
            // render into a 1x1 bitmap.
            int width = Math.max(drawable.getIntrinsicWidth(), 1);
            int height = Math.max(drawable.getIntrinsicHeight(), 1);
        	try {
	            bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
	            Canvas canvas = new Canvas(bitmap);
	            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
	            drawable.draw(canvas);
        	} catch (Exception e) {
        		e.printStackTrace();
        		bitmap = null;
        	}
        }

        return bitmap;
    }
    
    /**
     * The drawable reacts to state changes only when the border colors vary by state.
     */
    public boolean isStateful() {
        return borderColor.isStateful();
    }

    protected boolean onStateChange(int[] state) {
        // A state missing from the list resolves to 0 here, where the setters fall back to black;
        // returning true tells the caller the appearance changed.
        int newColor = borderColor.getColorForState(state, 0);
        if (borderPaint.getColor() != newColor) {
            borderPaint.setColor(newColor);
            return true;
        } else {
            return super.onStateChange(state);
        }
    }

    /**
     * The fit types place the bitmap in the bounds with the matching ScaleToFit and inset that
     * rectangle by half the border width. They then reset the matrix so it stretches the bitmap
     * exactly over the inset rectangle. The half-width inset puts the stroke's outer edge on the
     * placed image's edge.
     */
    private void updateShaderMatrix() {
    	float dx;
        float dy;
        float scale;
    	
        switch (scaleType) {
        	case FIT_CENTER:
        	default:
                strokeRect.set(bitmapRect);
                // E.g. a 200x100 bitmap in 100x100 bounds with border 4: the centered fit maps to
                // (0,25,100,75), the inset gives (2,27,98,73), and the final matrix fills that.
                mShaderMatrix.setRectToRect(bitmapRect, viewBounds, ScaleToFit.CENTER);
                mShaderMatrix.mapRect(strokeRect);
                strokeRect.inset(borderWidth / 2, borderWidth / 2);            
                mShaderMatrix.setRectToRect(bitmapRect, strokeRect, ScaleToFit.FILL);
                break;
            case FIT_START:
                strokeRect.set(bitmapRect);
                mShaderMatrix.setRectToRect(bitmapRect, viewBounds, ScaleToFit.START);
                mShaderMatrix.mapRect(strokeRect);
                strokeRect.inset(borderWidth / 2, borderWidth / 2);            
                mShaderMatrix.setRectToRect(bitmapRect, strokeRect, ScaleToFit.FILL);
                break;
            case FIT_END:
                strokeRect.set(bitmapRect);
                mShaderMatrix.setRectToRect(bitmapRect, viewBounds, ScaleToFit.END);
                mShaderMatrix.mapRect(strokeRect);
                strokeRect.inset(borderWidth / 2, borderWidth / 2);            
                mShaderMatrix.setRectToRect(bitmapRect, strokeRect, ScaleToFit.FILL);
                break;
            // The whole bounds, inset by half the border, are filled, so the bitmap's aspect ratio
            // is not kept.
            case FIT_XY:
                strokeRect.set(viewBounds);
                strokeRect.inset(borderWidth / 2, borderWidth / 2);
                mShaderMatrix.set(null);
                mShaderMatrix.setRectToRect(bitmapRect, strokeRect, ScaleToFit.FILL);
                break;
            // No scaling; offsets are rounded to whole pixels, e.g. a 50x50 bitmap in a 100x80
            // inset rectangle gives dx 25 and dy 15.
            case CENTER:
                strokeRect.set(viewBounds);
                strokeRect.inset(borderWidth / 2, borderWidth / 2);            
                mShaderMatrix.set(null);
                dx = (int) ((strokeRect.width() - mBitmapWidth) * 0.5f + 0.5f);
                dy = (int) ((strokeRect.height() - mBitmapHeight) * 0.5f + 0.5f);            
                mShaderMatrix.setTranslate(dx, dy);
                break;                    
            // The cross-multiplication compares aspect ratios without dividing; the bitmap is
            // scaled by the larger ratio so it covers the inset rectangle, and the overflow is
            // centered. E.g. 200x100 into a 96x96 inset: 200*96 > 96*100, so scale is 0.96, the
            // scaled width is 192 and dx is -48. The int cast truncates -47.5 to -47, and half the
            // border is added to reach the inset origin.
            case CENTER_CROP:
                strokeRect.set(viewBounds);
                strokeRect.inset(borderWidth / 2, borderWidth / 2);            
                mShaderMatrix.set(null);
                dx = 0;
                dy = 0;            
                if (mBitmapWidth * strokeRect.height() > strokeRect.width() * mBitmapHeight) {
                    scale = strokeRect.height() / mBitmapHeight;
                    dx = (strokeRect.width() - mBitmapWidth * scale) * 0.5f;
                } else {
                    scale = strokeRect.width() / mBitmapWidth;
                    dy = (strokeRect.height() - mBitmapHeight * scale) * 0.5f;
                }
                mShaderMatrix.setScale(scale, scale);
                mShaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth / 2, (int) (dy + 0.5f) + borderWidth / 2);
                break;
            // Shrinks only: scale stays 1 when the bitmap fits the bounds, else the smaller ratio
            // applies. The placed rectangle is then inset and filled like the fit types. E.g.
            // 50x50 in 100x100 with border 4: scale 1, dx and dy 25, mapped (25,25,75,75), inset
            // (27,27,73,73).
            case CENTER_INSIDE:                
                mShaderMatrix.set(null);
                if (mBitmapWidth <= viewBounds.width() && mBitmapHeight <= viewBounds.height()) {
                    scale = 1.0f;
                }
                else {
                    scale = Math.min(viewBounds.width() / mBitmapWidth, viewBounds.height() / mBitmapHeight);
                }
                dx = (int) ((viewBounds.width() - mBitmapWidth * scale) * 0.5f + 0.5f);
                dy = (int) ((viewBounds.height() - mBitmapHeight * scale) * 0.5f + 0.5f);            
                mShaderMatrix.setScale(scale, scale);
                mShaderMatrix.postTranslate(dx, dy);
                strokeRect.set(bitmapRect);
                mShaderMatrix.mapRect(strokeRect);
                strokeRect.inset(borderWidth / 2, borderWidth / 2);            
                mShaderMatrix.setRectToRect(bitmapRect, strokeRect, ScaleToFit.FILL);
                break;
        }
        
        // The fill uses the stroke's rectangle, so the border's inner half covers the image edge.
        fillRect.set(strokeRect);
        // Reapplied after every recompute so drawing uses the new mapping.
        mBitmapShader.setLocalMatrix(mShaderMatrix);
    }
    
	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		
		viewBounds.set(bounds);
        updateShaderMatrix();
	}

	@Override
	public void draw(Canvas canvas) {
		// With a border, the fill is drawn first so the stroke paints over the image edge; the
		// oval path ignores the corner radius.
		if (oval) {
        	if (borderWidth > 0) {
				canvas.drawOval(fillRect, fillPaint);
				canvas.drawOval(strokeRect, borderPaint);
        	} else {
        		canvas.drawOval(fillRect, fillPaint);
        	}
        } else {
        	if (borderWidth > 0) {
        		canvas.drawRoundRect(fillRect, Math.max(mCornerRadius, 0), Math.max(mCornerRadius, 0), fillPaint);
                canvas.drawRoundRect(strokeRect, mCornerRadius, mCornerRadius, borderPaint);
        	} else {
        		canvas.drawRoundRect(fillRect, mCornerRadius, mCornerRadius, fillPaint);
        	}
        }
	}

	@Override
	public int getOpacity() {
		// Reported as translucent because the area outside the rounded shape is left undrawn.
		return PixelFormat.TRANSLUCENT;
	}

	/**
	 * Alpha, color filter, dither and filtering apply to the image paint only; the border paint
	 * keeps its own settings.
	 */
	@Override
	public void setAlpha(int arg0) {
		fillPaint.setAlpha(arg0);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter arg0) {
		fillPaint.setColorFilter(arg0);
		invalidateSelf();
	}

	@Override
	public void setDither(boolean arg0) {
		fillPaint.setDither(arg0);
		invalidateSelf();
	}

	@Override
	public void setFilterBitmap(boolean arg0) {
		fillPaint.setFilterBitmap(arg0);
		invalidateSelf();
	}
	
	/**
	 * Intrinsic size is the bitmap size, whatever the border or scale type.
	 */
	public int getIntrinsicWidth() {
        return mBitmapWidth;
    }

    public int getIntrinsicHeight() {
        return mBitmapHeight;
    }
    
    /**
     * The setters return this for chaining and do not invalidate; the radius takes effect on the
     * next draw.
     */
    public RoundedDrawable setCornerRadius(float cornerRadius) {
        mCornerRadius = cornerRadius;
        return this;
    }

    /**
     * Only the paint width changes here; the inset rectangles follow at the next onBoundsChange or
     * at a setScaleType call that changes the type.
     */
    public RoundedDrawable setBorderWidth(float width) {
        borderWidth = width;
        borderPaint.setStrokeWidth(borderWidth);
        return this;
    }

    public RoundedDrawable setBorderColor(ColorStateList colors) {
        // A null list becomes fully transparent, and the current state's color is resolved at
        // once, falling back to black.
        borderColor = (colors == null) ? ColorStateList.valueOf(0) : colors;
        borderPaint.setColor(borderColor.getColorForState(getState(), Color.BLACK));
        return this;
    }

    public RoundedDrawable setOval(boolean oval) {
        this.oval = oval;
        return this;
    }

    public RoundedDrawable setScaleType(ScaleType scaleType) {
        // Null means FIT_CENTER; the matrix is recomputed from the last known bounds, and only
        // when the type actually changes.
        if (scaleType == null) {
            scaleType = ScaleType.FIT_CENTER;
        }
        if (this.scaleType != scaleType) {
            this.scaleType = scaleType;
            updateShaderMatrix();
        }
        return this;
    }
}
