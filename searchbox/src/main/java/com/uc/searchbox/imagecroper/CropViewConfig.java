/*
 * Holds CropView settings, whose defaults fromAttributes overrides from XML when attributes are
 * given. The ratio and scale setters replace non-positive values with their defaults, while the
 * margin is stored as given.
 */
package com.uc.searchbox.imagecroper;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.uc.searchbox.lifeservice.StyleableIds;

class CropViewConfig {

	private float viewportHeightRatio = 1.0f;
	private float maxScale = 3.0f;
	private float minScale = 0.5f;
	private int headerFooterColor = 0xC8000000;
	/**
	 * The default is in pixels; from XML the value is read as a dimension converted to pixels.
	 */
	private int marginRight = 20;

	public int getHeaderFooterColor() {
		return headerFooterColor;
	}

	void setHeaderFooterColor(int headerFooterColor) {
		// Any ARGB color is kept as given, including negative ints and full transparency.
		this.headerFooterColor = headerFooterColor;
	}

	public float getViewportHeightRatio() {
		return viewportHeightRatio;
	}
	
	public int getMarginRight() {
		return marginRight;
	}

	public void setMarginRight(int marginRight) {
		this.marginRight = marginRight;
	}

	void setViewportHeightRatio(float studioViewCropContentSpaceRatio) {
		// A value of 0 or below falls back to 1.0, which makes the crop window square.
		this.viewportHeightRatio = studioViewCropContentSpaceRatio > 0 ? studioViewCropContentSpaceRatio
				: 1.0f;
	}

	public float getMaxScale() {
		return maxScale;
	}

	void setMaxScale(float maxScale) {
		this.maxScale = maxScale > 0 ? maxScale : 3.0f;
	}

	public float getMinScale() {
		return minScale;
	}

	void setMinScale(float minScale) {
		this.minScale = minScale > 0 ? minScale : 0.5f;
	}

	public static CropViewConfig fromAttributes(Context context,
			AttributeSet attrs) {
		final CropViewConfig config = new CropViewConfig();
		// With null attributes, as the one-argument CropView constructor passes, every default
		// stays.
		if (attrs != null) {
			final TypedArray a = context.obtainStyledAttributes(attrs,
					StyleableIds.CropView);

			config.setViewportHeightRatio(a.getFloat(
					StyleableIds.CropView_cropviewViewportHeightRatio, 1.0f));
			config.setMaxScale(a.getFloat(
					StyleableIds.CropView_cropviewMaxScale, 3.0f));
			config.setMinScale(a.getFloat(
					StyleableIds.CropView_cropviewMinScale, 0.5f));
			config.setMarginRight(a.getDimensionPixelSize(StyleableIds.CropView_cropviewMarginRight, 20));
			config.setHeaderFooterColor(a.getColor(
					StyleableIds.CropView_cropviewViewportHeaderFooterColor,
					0xC8000000));

			// Recycled only after all reads, since a TypedArray must not be used after recycle().
			a.recycle();
		}

		return config;
	}
}
