/*
 * ImageButton with two themable drawables, its image source and its background. XML construction
 * records both attribute references, and setTheme re-resolves them against the supplied theme.
 */
package com.uc.searchbox.views.nightmode;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.uc.searchbox.theme.ThemeUtils;

public class ColorImageButton extends ImageButton implements NightModeView {
	private int srcAttr;
	private int backgroundAttr;

	public ColorImageButton(Context context) {
		super(context);
		this.srcAttr = -1;
		this.backgroundAttr = -1;
	}

	public ColorImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.srcAttr = -1;
		this.backgroundAttr = -1;
		this.srcAttr = ThemeUtils.getSrcAttr(attrs);
		this.backgroundAttr = ThemeUtils.getBackgroundAttr(attrs);
	}

	public ColorImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.srcAttr = -1;
		this.backgroundAttr = -1;
		this.srcAttr = ThemeUtils.getSrcAttr(attrs);
		this.backgroundAttr = ThemeUtils.getBackgroundAttr(attrs);
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void setTheme(Resources.Theme theme) {
		// The image is applied before the background, each only when its attribute is not -1. A
		// button created in code without attributes is therefore left unchanged by setTheme.
		if (this.srcAttr != -1) {
			ThemeUtils.applyImageDrawable(this, theme, this.srcAttr);
		}
		if (this.backgroundAttr != -1) {
			ThemeUtils.applyBackgroundDrawable(this, theme, this.backgroundAttr);
		}
	}

}
