/*
 * ImageView that draws a bitmap through a matrix from CropTouchHandler, dims everything outside a
 * centered crop window, and can cut that window out as a new bitmap. setImageResource and
 * setImageDrawable funnel into setImageBitmap, and setImageURI goes through the CropViewLoader.
 * setImageBitmap and onSizeChanged both rerun the handler's setup with the bitmap and view sizes.
 * Every touch event is fed to the handler and followed by a redraw.
 */
package com.uc.searchbox.imagecroper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 图片裁剪view
 */
public class CropView extends ImageView {
	private Bitmap sourceBitmap;
	private Paint maskPaint = new Paint();
	private Paint bitmapPaint = new Paint();
	private CropTouchHandler viewportHelper;
	private Matrix matrix = new Matrix();
	private CropViewLoader loader;
	private int offset = 0;

	public CropView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public CropView(Context context) {
		super(context);
		init(context, null);
	}

	void init(Context context, AttributeSet attrs) {
		CropViewConfig config = CropViewConfig.fromAttributes(context, attrs);
		viewportHelper = new CropTouchHandler(2, config);
		bitmapPaint.setFilterBitmap(true);
		maskPaint.setColor(config.getHeaderFooterColor());
		// The margin applies on both left and right, so the crop window width is the viewport
		// width minus twice this value.
		offset = config.getMarginRight();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		if (sourceBitmap != null) {
			drawCroppedBitmap(canvas);

			final int vpBottom = getBottom();
			final int vpWidth = viewportHelper.getViewportWidth();
			int vpHeight = getCropViewHeight();
			// With bottom 1200, viewport width 720, offset 20 and ratio 1.0, the window is 680x680
			// with top 260. The masks are the strips at x 0–20 and 700–720 between y 260 and 940,
			// plus full-width bands above 260 and below 940.
			int top = (vpBottom - vpHeight) / 2;
			canvas.drawRect(0, top, offset, vpBottom- top, maskPaint);
			canvas.drawRect(vpWidth - offset, top, vpWidth, vpBottom- top, maskPaint);
			canvas.drawRect(0, 0, vpWidth, top, maskPaint);
			canvas.drawRect(0, vpBottom- top, vpWidth, vpBottom, maskPaint);
		}
	}

	private void drawCroppedBitmap(Canvas canvas) {
		matrix.reset();
		viewportHelper.applyMatrix(matrix);
		canvas.drawBitmap(sourceBitmap, matrix, bitmapPaint);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateViewport();
	}

	@Override
	public void setImageResource(int resId) {
		// A non-positive id clears the image.
		Bitmap bitmap = resId > 0 ? BitmapFactory.decodeResource(
				getResources(), resId) : null;
		setImageBitmap(bitmap);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		final Bitmap bitmap;
		if (drawable instanceof BitmapDrawable)
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		else if (drawable != null)
			bitmap = BitmapUtils.drawableToBitmap(drawable, getWidth(),
					getHeight());
		else
			bitmap = null;

		setImageBitmap(bitmap);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void setImageURI(Uri uri) {
		getLoader().loadImage(uri);
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		// The ImageView super method is not called, so the image lives only in sourceBitmap and is
		// drawn by drawCroppedBitmap.
		sourceBitmap = bitmap;
		updateViewport();
		invalidate();
	}

	public Bitmap getImageBitmap() {
		return sourceBitmap;
	}

	private void updateViewport() {
		final boolean nullBitmap = sourceBitmap == null;
		final int bitmapWidth = nullBitmap ? 0 : sourceBitmap.getWidth();
		final int bitmapHeight = nullBitmap ? 0 : sourceBitmap.getHeight();
		viewportHelper.setup(bitmapWidth, bitmapHeight, getWidth(), getHeight());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		super.dispatchTouchEvent(event);
		viewportHelper.onEvent(event);
		invalidate();
		// Returning true consumes every event, so the whole gesture keeps arriving at this view.
		return true;
	}

	public Bitmap cropBitmap() {
		if (sourceBitmap == null)
			return null;
		else {
			final Bitmap bitmap = sourceBitmap;
			int top = (getBottom() - getCropViewHeight()) / 2;
			final Matrix matrix = new Matrix();
			int bitmapTop = top;
			// When the bitmap is shorter than the view, the region start moves up by half the gap.
			// For example, view height 1200, bitmap 800 and top 260 give bitmapTop 60.
			if (bitmap.getHeight() < getHeight()) {
				bitmapTop -= (getHeight() - bitmap.getHeight()) / 2;
			}
			// Bitmap.createBitmap throws IllegalArgumentException when this region runs past the
			// source's edges.
			final Bitmap cropped = Bitmap.createBitmap(bitmap, offset, bitmapTop, getCropViewWidth(),
					getCropViewHeight(), matrix, false);
			final Canvas canvas = new Canvas(cropped);
			// Shifting up by top puts the window's top edge at y 0, so the image drawn with the
			// on-screen matrix lands in the same place inside the output.
			canvas.translate(0, -top);
			drawCroppedBitmap(canvas);
			return cropped;
		}
	}

	public int getViewportWidth() {
		return viewportHelper.getViewportWidth();
	}

	public int getCropViewWidth() {
		return viewportHelper.getViewportWidth() - offset * 2;
	}

	public int getCropViewHeight() {
		// Truncated to int; for example, width 680 and ratio 0.75 give 510.
		return (int) (getCropViewWidth() * viewportHelper.getConfig().getViewportHeightRatio());
	}

	public int getViewportHeight() {
		return viewportHelper.getViewportHeight();
	}

	public CropViewLoader getLoader() {
		if (loader == null)
			loader = new CropViewLoader(this);
		return loader;
	}
}
