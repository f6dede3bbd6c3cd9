/*
 * Draws a bitmap clipped to a rounded rectangle or an oval, with an optional stroked border whose
 * colour can follow drawable state. The bitmap is painted through a clamped BitmapShader.
 * updateShaderMatrix places it inside the bounds according to an ImageView ScaleType and derives
 * the shared border and clip rectangle from that placement. onBoundsChange and setScaleType rerun
 * that calculation, and draw fills the clip shape with the shader before stroking the border.
 * Static helpers turn other drawables, including each layer of a LayerDrawable, into instances of
 * this class.
 */
package com.uc.searchbox.commonui.view;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.Log;
import android.widget.ImageView.ScaleType;

/**
 * 支持边框的圆角（或圆形）Drawable
 */
@SuppressWarnings("unused")
public class RoundedDrawable extends Drawable {

	/**
	 * The bitmap size; it is also the intrinsic size and the source rectangle for every matrix
	 * mapping.
	 */
	private final int mBitmapWidth;
	private final int mBitmapHeight;

	/**
	 * Copy of the current bounds; it stays empty until onBoundsChange runs.
	 */
	private final RectF boundsRect = new RectF();// 绘制区域
	private final RectF clipRect = new RectF();// 裁剪区域
	private final RectF bitmapRect = new RectF();// 位图区域

	/**
	 * After updateShaderMatrix this is the rectangle the image fills and the border is stroked on,
	 * inset by half the border width so the stroke stays inside the placed image area.
	 */
	private final RectF borderRect = new RectF();// 边框绘制区域
	private final Paint bitmapPaint;
	private final Paint borderPaint;
	private final BitmapShader mBitmapShader;
	/**
	 * A single matrix that is reset or overwritten on each recalculation and then handed to the
	 * shader.
	 */
	private final Matrix mShaderMatrix = new Matrix();

	private float mCornerRadius = 0.0f;
	private boolean oval = false;// 是否圆形
	private float borderWidth = 0;
	private ColorStateList borderColor = ColorStateList.valueOf(Color.BLACK);
	private ScaleType scaleType = ScaleType.FIT_CENTER;

	public RoundedDrawable(Bitmap bitmap) {
		mBitmapWidth = bitmap.getWidth();
		mBitmapHeight = bitmap.getHeight();
		bitmapRect.set(0, 0, mBitmapWidth, mBitmapHeight);// 位图区域

		// CLAMP repeats the edge pixels wherever the shape extends beyond the mapped bitmap, for
		// example in CENTER when the bitmap is smaller than the bounds.
		mBitmapShader = new BitmapShader(bitmap, TileMode.CLAMP, TileMode.CLAMP);
		mBitmapShader.setLocalMatrix(mShaderMatrix);

		// Initialize bitmap paint
		bitmapPaint = new Paint();
		bitmapPaint.setStyle(Style.FILL);
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setShader(mBitmapShader);

		// Initialize border paint
		borderPaint = new Paint();
		borderPaint.setStyle(Style.STROKE);
		borderPaint.setAntiAlias(true);
		// The initial border colour comes from the current state, and black is the fallback when
		// no state entry matches.
		borderPaint.setColor(borderColor.getColorForState(getState(),
				Color.BLACK));
		borderPaint.setStrokeWidth(borderWidth);
	}

	/**
	 * 创建RoundedDrawable
	 */
	public static RoundedDrawable create(Bitmap bitmap) {
		// A null bitmap yields null instead of a drawable.
		if (bitmap != null) {
			return new RoundedDrawable(bitmap);
		}
		return null;
	}

	/**
	 * 从drawable中获取bitmap
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap;
		if (drawable instanceof BitmapDrawable) {
			// A BitmapDrawable gives back its own bitmap rather than a rendered copy.
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			// Drawables without an intrinsic size report -1, so the size is raised to at least 1x1
			// to keep createBitmap valid.
			int width = Math.max(drawable.getIntrinsicWidth(), 1);
			int height = Math.max(drawable.getIntrinsicHeight(), 1);
			try {
				bitmap = Bitmap
						.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				// The source drawable's bounds are changed so that it renders over the whole
				// bitmap.
				drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
				drawable.draw(canvas);
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception while allocating or drawing leads to null, which wrap treats as a
				// failed conversion.
				return null;
			}
		}
		return bitmap;
	}

	/**
	 * 从drawable中获取RoundedDrawable
	 */
	public static Drawable wrap(Drawable drawable) {
		// Null and drawables that are already rounded pass through unchanged.
		if (drawable == null) {
			return drawable;
		}
		if (drawable instanceof RoundedDrawable) {
			return drawable;
		}
		// Each layer is converted recursively and put back by its layer id, so the same
		// LayerDrawable is returned with rounded layers inside it.
		if (drawable instanceof LayerDrawable) {
			LayerDrawable tmpLayerDrawable = (LayerDrawable) drawable;
			int length = tmpLayerDrawable.getNumberOfLayers();
			for (int i = 0; i < length; i++) {
				Drawable layerDrawable = tmpLayerDrawable.getDrawable(i);
				tmpLayerDrawable.setDrawableByLayerId(
						tmpLayerDrawable.getId(i), wrap(layerDrawable));
			}
			return tmpLayerDrawable;
		}

		// Any other drawable is rasterised at its intrinsic size; if that fails, the original
		// drawable is returned unchanged.
		Bitmap bitmap = drawableToBitmap(drawable);
		if (bitmap != null) {
			return new RoundedDrawable(bitmap);
		} else {
			Log.w("RoundedDrawable",
					"Failed to create bitmap from drawable!");
		}

		return drawable;
	}

	@Override
	public boolean isStateful() {
		// Only the border colour can vary with state; the bitmap does not.
		return borderColor.isStateful();
	}

	/**
	 * Drawable状态改变时更新边框颜色
	 */
	@Override
	protected boolean onStateChange(int[] state) {
		// A state that the list does not cover maps to 0 (transparent), and the method returns
		// true only when the colour actually changed, so a redraw is requested only then.
		final int newColor = borderColor.getColorForState(state, 0);
		if (borderPaint.getColor() != newColor) {
			borderPaint.setColor(newColor);
			return true;
		} else {
			return super.onStateChange(state);
		}
	}

	/**
	 * 如果不设置ScaleType则 FIT_CENTER
	 */
	private void updateShaderMatrix() {
		float scale;
		float dx;
		float dy;

		// Every branch sets borderRect and the shader matrix together. In the fit and inside cases
		// the placed rectangle is inset and the bitmap is then stretched to fill it exactly, so
		// image and border share one edge.
		switch (scaleType) {
		case CENTER:
			// 1:1直接居中,不考虑boundsRect大于bitmap
			borderRect.set(boundsRect);
			borderRect.inset(borderWidth / 2, borderWidth / 2);
			mShaderMatrix.set(null);
			// Example: bounds of 100x100 with a border of 4 give a borderRect 96 wide; a 50x50
			// bitmap is translated by (int)(23+0.5) = 23 on each axis without scaling.
			mShaderMatrix.setTranslate((int) (((borderRect.width() - mBitmapWidth) * 0.5f) + 0.5f),
					(int) (((borderRect.height() - mBitmapHeight) * 0.5f) + 0.5f));
			break;
		case CENTER_CROP:
			// 按比例缩放铺满，居中裁剪
			borderRect.set(boundsRect);
			borderRect.inset(borderWidth / 2, borderWidth / 2);
			mShaderMatrix.set(null);
			dx = 0;
			dy = 0;
			// Comparing cross products compares aspect ratios without dividing. Example: a 200x100
			// bitmap in a 96x96 borderRect has the wider ratio, so scale = 96/100 = 0.96, the
			// bitmap becomes 192 wide, and dx = -48 trims equal halves off each side.
			if (mBitmapWidth * borderRect.height() > borderRect.width() * mBitmapHeight) {
				scale = borderRect.height() / (float) mBitmapHeight;
				dx = (borderRect.width() - mBitmapWidth * scale) * 0.5f;
			} else {
				scale = borderRect.width() / (float) mBitmapWidth;
				dy = (borderRect.height() - mBitmapHeight * scale) * 0.5f;
			}
			mShaderMatrix.setScale(scale, scale);
			mShaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth / 2, (int) (dy + 0.5f)
					+ borderWidth / 2);
			break;
		case CENTER_INSIDE:
			// 1,bitmap 没有缩放；2，bitmap MAXIMUM TARGET缩放
			mShaderMatrix.set(null);
			// The bitmap is only ever shrunk, never enlarged. Example: 200x100 into 100x100 gives
			// scale 0.5, so the image is 100x50 with dy 25, and the inset border rectangle becomes
			// (2,27,98,73) for a border of 4.
			if (mBitmapWidth <= boundsRect.width() && mBitmapHeight <= boundsRect.height()) {
				scale = 1.0f;
			} else {
				scale = Math.min(boundsRect.width() / (float) mBitmapWidth,
						boundsRect.height() / (float) mBitmapHeight);
			}
			dx = (int) ((boundsRect.width() - mBitmapWidth * scale) * 0.5f + 0.5f);
			dy = (int) ((boundsRect.height() - mBitmapHeight * scale) * 0.5f + 0.5f);
			// 根据公式the final Matrix为：v ´ = v · [M] * [M’]
			// 所以borderWidth/2放到M'中
			mShaderMatrix.setScale(scale, scale);
			mShaderMatrix.postTranslate(dx, dy);

			borderRect.set(bitmapRect);
			mShaderMatrix.mapRect(borderRect);
			borderRect.inset(borderWidth / 2, borderWidth / 2);
			mShaderMatrix.setRectToRect(bitmapRect, borderRect, Matrix.ScaleToFit.FILL);
			break;
		case FIT_END:
			// 1:1 右下角；2:MAXIMUM TARGET 缩放
			borderRect.set(bitmapRect);
			// The first mapping only finds where END places the bitmap; setRectToRect then
			// replaces the matrix so the bitmap fills that rectangle after the inset.
			mShaderMatrix.setRectToRect(bitmapRect, boundsRect, Matrix.ScaleToFit.END);
			mShaderMatrix.mapRect(borderRect);
			borderRect.inset(borderWidth / 2, borderWidth / 2);
			mShaderMatrix.setRectToRect(bitmapRect, borderRect, Matrix.ScaleToFit.FILL);

			break;
		case FIT_START:
			// 1:1 左上角；2:MAXIMUM TARGET 缩放
			borderRect.set(bitmapRect);
			mShaderMatrix.setRectToRect(bitmapRect, boundsRect, Matrix.ScaleToFit.START);
			mShaderMatrix.mapRect(borderRect);
			borderRect.inset(borderWidth / 2, borderWidth / 2);
			mShaderMatrix.setRectToRect(bitmapRect, borderRect, Matrix.ScaleToFit.FILL);
			break;
		case FIT_XY:
			// 1:1 直接绘制；2:MAXIMUM TARGET 缩放
			borderRect.set(boundsRect);
			borderRect.inset(borderWidth / 2, borderWidth / 2);
			mShaderMatrix.set(null);
			// The bitmap is stretched to the whole inset bounds, ignoring its aspect ratio.
			mShaderMatrix.setRectToRect(bitmapRect, borderRect, Matrix.ScaleToFit.FILL);
			break;
		default:
			// FIT_CENTER
			// 1. 1:1没有缩放； 2. MAXIMUM TARGET范围；3. 按比例缩放
			borderRect.set(bitmapRect);
			// Any scale type not handled above ends up here and is drawn as FIT_CENTER.
			mShaderMatrix.setRectToRect(bitmapRect, boundsRect, Matrix.ScaleToFit.CENTER);
			mShaderMatrix.mapRect(borderRect);
			borderRect.inset(borderWidth / 2, borderWidth / 2);
			mShaderMatrix.setRectToRect(bitmapRect, borderRect, Matrix.ScaleToFit.FILL);
			break;
		}
		// Fill and border use the same rectangle, so the stroke is centred on the image edge.
		clipRect.set(borderRect);
		mBitmapShader.setLocalMatrix(mShaderMatrix);// bitmap按一定比例缩放
	}

	/**
	 * Drawable Bounds改变时
	 */
	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		boundsRect.set(bounds);
		// Bounds are the only input that changes the geometry here, so the matrix must be rebuilt
		// on every bounds change.
		updateShaderMatrix();
	}

	@Override
	public void draw(Canvas canvas) {
		// The oval shape ignores the corner radius. The fill is drawn before the stroke so the
		// border lies on top of the image edge.
		if (oval) {// 圆形
			if (borderWidth > 0) {
				canvas.drawOval(clipRect, bitmapPaint);
				canvas.drawOval(borderRect, borderPaint);
			} else {
				canvas.drawOval(clipRect, bitmapPaint);
			}
		} else {// 圆角
			if (borderWidth > 0) {
				canvas.drawRoundRect(clipRect, Math.max(mCornerRadius, 0), Math.max(mCornerRadius, 0), bitmapPaint);
				canvas.drawRoundRect(borderRect, mCornerRadius, mCornerRadius, borderPaint);
			} else {
				canvas.drawRoundRect(clipRect, mCornerRadius, mCornerRadius, bitmapPaint);
			}
		}
	}

	@Override
	public int getOpacity() {
		// Corners and areas outside the oval are left transparent, so the drawable can never be
		// reported as opaque.
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
		// This and the next three setters act only on the bitmap paint; the border paint keeps its
		// own alpha, filter and dither.
		bitmapPaint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		bitmapPaint.setColorFilter(cf);
		invalidateSelf();
	}

	@Override
	public void setDither(boolean dither) {
		bitmapPaint.setDither(dither);
		invalidateSelf();
	}

	@Override
	public void setFilterBitmap(boolean filter) {
		bitmapPaint.setFilterBitmap(filter);
		invalidateSelf();
	}

	@Override
	public int getIntrinsicWidth() {
		return mBitmapWidth;
	}

	@Override
	public int getIntrinsicHeight() {
		return mBitmapHeight;
	}

	// ************Setter**************
	
	/**
	 * 设置圆角半径
	 */
	public RoundedDrawable setCornerRadius(float radius) {
		// The radius is read only in draw, so it does not recompute the matrix or invalidate the
		// drawable.
		this.mCornerRadius = radius;
		return this;
	}

	/**
	 * 设置border宽度
	 */
	public RoundedDrawable setBorderWidth(float width) {
		// Border geometry is computed only in updateShaderMatrix, so a width set after the bounds
		// takes effect at the next bounds or scale-type change.
		this.borderWidth = width;
		borderPaint.setStrokeWidth(this.borderWidth);
		return this;
	}

	/**
	 * 设置border颜色
	 */
	public RoundedDrawable setBorderColor(ColorStateList colors) {

		// A null list becomes transparent, which hides the border while keeping borderColor usable
		// in isStateful and onStateChange.
		this.borderColor = colors == null ? ColorStateList.valueOf(Color.TRANSPARENT)
				: colors;// 始终不会为空

		borderPaint.setColor(borderColor.getColorForState(getState(),
				Color.BLACK));
		return this;
	}

	/**
	 * 是否创建圆形
	 */
	public RoundedDrawable setOval(boolean oval) {
		this.oval = oval;
		return this;
	}

	public RoundedDrawable setScaleType(ScaleType scaleType) {
		// Null falls back to the default scale type, and the matrix is recomputed only when the
		// type really changes; before any bounds are set it is computed against empty bounds.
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
