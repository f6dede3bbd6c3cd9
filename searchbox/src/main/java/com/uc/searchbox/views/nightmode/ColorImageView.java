/*
 * ImageView whose image source follows a theme. The XML constructors record the src attribute
 * reference, and setTheme resolves it into a drawable from the given theme.
 */
package com.uc.searchbox.views.nightmode;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.uc.searchbox.theme.ThemeUtils;

public class ColorImageView extends ImageView implements NightModeView {
	private int srcAttr;

	public ColorImageView(Context context) {
		super(context);
		this.srcAttr = -1;
	}

	public ColorImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.srcAttr = -1;
		this.srcAttr = ThemeUtils.getSrcAttr(attrs);
	}

	public ColorImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.srcAttr = -1;
		this.srcAttr = ThemeUtils.getSrcAttr(attrs);
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void setTheme(Resources.Theme theme) {
		// Skipped at -1, the value kept when the view is built without attributes, so the current
		// image stays.
		if (this.srcAttr != -1) {
			ThemeUtils.applyImageDrawable(this, theme, this.srcAttr);
		}
	}

}
