/*
 * An ImageView that, below API level 18, replaces the platform measure pass with its own version
 * of it. That version reads and writes ImageView's private state through reflection handles that a
 * static initializer looks up once. From API 18 on, measuring is left to the superclass. On any
 * API level, when the drawable is a nine-patch, setFrame stretches its bounds to the whole frame
 * and writes the frame size into ImageView's stored drawable size before the superclass lays out
 * the frame.
 */
package com.uc.searchbox.search.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AdjustBoundsImageView extends ImageView {
	private static Method resolveUriMethod;
	private static Field adjustViewBoundsField;
	private static Field maxWidthField;
	private static Field maxHeightField;
	private static Field drawableWidthField;
	private static Field drawableHeightField;

	static {
		try {
			resolveUriMethod = findDeclaredMethod("resolveUri");
			adjustViewBoundsField = findDeclaredField("mAdjustViewBounds");
			maxWidthField = findDeclaredField("mMaxWidth");
			maxHeightField = findDeclaredField("mMaxHeight");
			drawableWidthField = findDeclaredField("mDrawableWidth");
			drawableHeightField = findDeclaredField("mDrawableHeight");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}

	private static Method findDeclaredMethod(String name, Class<?>... paramTypes)
			throws NoSuchMethodException {
		// setAccessible is required because these members are private to ImageView; without it,
		// every invoke, get and set would throw IllegalAccessException.
		Method method = ImageView.class.getDeclaredMethod(name, paramTypes);
		method.setAccessible(true);
		return method;
	}

	private static Field findDeclaredField(String name)
			throws NoSuchFieldException {
		Field field = ImageView.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	public AdjustBoundsImageView(Context context) {
		super(context);
	}

	public AdjustBoundsImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdjustBoundsImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public AdjustBoundsImageView(Context context, AttributeSet attrs,
			int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (Build.VERSION.SDK_INT >= 18) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			measureAdjusted(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		Drawable drawable = getDrawable();
		if (drawable instanceof NinePatchDrawable) {
			int width = r - l;
			int height = b - t;
			drawable.setBounds(0, 0, width, height);
			if (drawableWidthField != null && drawableHeightField != null) {
				setSuperDrawableWidth(width);
				setSuperDrawableHeight(height);
			}
		}
		return super.setFrame(l, t, r, b);
	}

	/**
	 * Follows the ImageView measure pass: it takes the drawable's stored size as the content size.
	 * When neither side wraps, each side is padded, raised to the suggested minimum and resolved.
	 * Otherwise each side is capped by its max and its spec, and if adjustViewBounds recorded an
	 * aspect ratio, the side that wraps is recomputed to match it.
	 */
	private void measureAdjusted(int widthMeasureSpec, int heightMeasureSpec) {
		boolean adjustViewBounds = getSuperAdjustViewBounds();
		int paddingLeft = getPaddingLeft();
		int paddingRight = getPaddingRight();
		int paddingTop = getPaddingTop();
		int paddingBottom = getPaddingBottom();
		int maxWidth = getSuperMaxWidth();
		int maxHeight = getSuperMaxHeight();
		// Runs ImageView's private resolveUri before getDrawable is read, so a drawable still
		// pending from a URI is in place first.
		invokeResolveUri();

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		int w = 0;
		boolean wrapW = false;
		int h = 0;
		boolean wrapH = false;
		float desiredAspect = 0.0f;

		final Drawable drawable = getDrawable();
		if (drawable == null) {
			// With no drawable, the stored size is set to -1 and w and h stay 0, so only padding
			// and the minimums size the view.
			setSuperDrawableWidth(-1);
			setSuperDrawableHeight(-1);
		} else {
			w = getSuperDrawableWidth();
			h = getSuperDrawableHeight();
			// A stored size of zero or less, such as -1 for a drawable with no intrinsic size, is
			// raised to 1; this also keeps the aspect division from dividing by zero.
			if (w <= 0)
				w = 1;
			if (h <= 0)
				h = 1;

			if (adjustViewBounds) {
				// Only a side whose spec is not EXACTLY may wrap. desiredAspect stays 0 unless
				// adjustViewBounds is on, and a 0 aspect skips the adjustment below.
				wrapW = widthMode != MeasureSpec.EXACTLY;
				wrapH = heightMode != MeasureSpec.EXACTLY;

				desiredAspect = (float) w / h;
			}
		}

		int pleft = paddingLeft;
		int pright = paddingRight;
		int ptop = paddingTop;
		int pbottom = paddingBottom;

		int widthSize;
		int heightSize;

		if (!wrapW && !wrapH) {
			w = Math.max(w + pleft + pright, getSuggestedMinimumWidth());
			h = Math.max(h + ptop + pbottom, getSuggestedMinimumHeight());
			widthSize = resolveSize(w, widthMeasureSpec);
			heightSize = resolveSize(h, heightMeasureSpec);
		} else {
			int widthStatic = w + pleft + pright;
			int heightStatic = h + ptop + pbottom;
			widthSize = resolveMeasuredSize(widthStatic, maxWidth,
					widthMeasureSpec);
			heightSize = resolveMeasuredSize(heightStatic, maxHeight,
					heightMeasureSpec);
			// Example with no padding: a 200x100 drawable gives an aspect of 2. With width EXACTLY
			// 300 and height AT_MOST 500, the sizes start at 300x100, which is an aspect of 3. The
			// height pass then computes 300/2 = 150, which fits under 500, so the view measures
			// 300x150.
			if (desiredAspect != 0.0f) {
				final float actualAspect = (float) (widthSize - pleft - pright)
						/ (heightSize - ptop - pbottom);
				if (Math.abs(actualAspect - desiredAspect) > 0.0000001) {

					boolean done = false;

					// Try adjusting width to be proportional to height
					if (wrapW) {
						// The content height times the aspect, plus horizontal padding. It is
						// accepted only if it does not exceed the resolved width, and acceptance
						// skips the height pass.
						int newWidth = (int) (desiredAspect
								* (heightSize - ptop - pbottom)) + pleft + pright;
						// Allow the width to outgrow its original estimate if
						// height is fixed.
						if (!wrapH) {
							widthSize = resolveMeasuredSize(newWidth, maxWidth,
									widthMeasureSpec);
						}
						if (newWidth <= widthSize) {
							widthSize = newWidth;
							done = true;
						}
					}

					// Try adjusting height to be proportional to width
					if (!done && wrapH) {
						// Reached only when the width pass did not settle the size. The new height
						// must likewise fit within the resolved height, or the earlier height is
						// kept.
						int newHeight = (int) ((widthSize - pleft - pright) / desiredAspect)
								+ ptop + pbottom;
						// Allow the height to outgrow its original estimate if
						// width is fixed.
						if (!wrapW) {
							heightSize = resolveMeasuredSize(newHeight,
									maxHeight, heightMeasureSpec);
						}
						if (newHeight <= heightSize) {
							heightSize = newHeight;
						}
					}
				}
			}
		}

		setMeasuredDimension(widthSize, heightSize);
	}

	private void invokeResolveUri() {
		try {
			resolveUriMethod.invoke(this);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	private boolean getSuperAdjustViewBounds() {
		boolean result = false;
		try {
			result = adjustViewBoundsField.getBoolean(this);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return result;
	}

	private int getSuperMaxWidth() {
		// Integer.MAX_VALUE is returned if the field cannot be read, and that value applies no
		// cap.
		int result = Integer.MAX_VALUE;
		try {
			result = maxWidthField.getInt(this);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return result;
	}

	private int getSuperMaxHeight() {
		int result = Integer.MAX_VALUE;
		try {
			result = maxHeightField.getInt(this);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return result;
	}

	private int getSuperDrawableWidth() {
		// -1 is returned if the field cannot be read, and measureAdjusted then raises it to 1.
		int result = -1;
		try {
			result = drawableWidthField.getInt(this);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return result;
	}

	private int getSuperDrawableHeight() {
		int result = -1;
		try {
			result = drawableHeightField.getInt(this);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return result;
	}

	private void setSuperDrawableWidth(int width) {
		try {
			drawableWidthField.setInt(this, width);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	private void setSuperDrawableHeight(int height) {
		try {
			drawableHeightField.setInt(this, height);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	// Resolves the desired size against the measure spec, capped at max
	private int resolveMeasuredSize(int size, int max, int measureSpec) {
		int result = size;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		// Example with size 500 and max 400: UNSPECIFIED gives 400, AT_MOST 300 gives 300, and
		// EXACTLY 300 gives 300 whatever size and max are.
		switch (specMode) {
		case MeasureSpec.UNSPECIFIED:
			result = Math.min(size, max);
			break;
		case MeasureSpec.AT_MOST:
			result = Math.min(Math.min(size, specSize), max);
			break;
		case MeasureSpec.EXACTLY:
			result = specSize;
			break;
		}
		return result;
	}
}
