package com.uc.searchbox.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Simple mirror view, mirror the content of a source view to a target view.
 */
public class MirrorView extends View {

	// the source view whose content is drawn by this view.
	private View sourceView;

	public MirrorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MirrorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MirrorView(Context context) {
		super(context);
	}

	public void setSourceView(View target) {
		sourceView = target;
	}

	/**
	 * Overrides draw rather than onDraw, so the source's whole drawing, background included,
	 * replaces this view's own. The source paints at its own coordinates onto this canvas.
	 */
	@Override
	public void draw(Canvas canvas) {
		// Without a source it draws as a plain View.
		if (sourceView == null) {
			super.draw(canvas);
		} else {
			sourceView.draw(canvas);
		}
	}
}
