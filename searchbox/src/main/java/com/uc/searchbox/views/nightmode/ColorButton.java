/*
 * Button whose background and text appearance can be reapplied from a theme. The XML constructors
 * record both theme attribute references, and setTheme resolves both against the theme passed in.
 */
package com.uc.searchbox.views.nightmode;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.uc.searchbox.theme.ThemeUtils;

public class ColorButton extends Button implements NightModeView {
	private int backgroundAttr;
	private int textAttr;

	public ColorButton(Context context) {
		super(context);
		this.backgroundAttr = -1;
		this.textAttr = -1;
	}

	public ColorButton(Context context, AttributeSet attributes) {
		super(context, attributes);
		this.backgroundAttr = -1;
		this.textAttr = -1;
		// The -1 set above is what the one-argument constructor keeps; here the ThemeUtils lookups
		// replace it.
		this.backgroundAttr = ThemeUtils.getBackgroundAttr(attributes);
		this.textAttr = ThemeUtils.getTextAppearanceAttr(attributes);
	}

	public ColorButton(Context context, AttributeSet attributes, int defStyle) {
		super(context, attributes, defStyle);
		this.backgroundAttr = -1;
		this.textAttr = -1;
		this.backgroundAttr = ThemeUtils.getBackgroundAttr(attributes);
		this.textAttr = ThemeUtils.getTextAppearanceAttr(attributes);
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void setTheme(Resources.Theme theme) {
		// Both attributes go to ThemeUtils even when still -1; setTheme makes no check here,
		// unlike the other Color views.
		ThemeUtils.applyBackgroundDrawable(this, theme, this.backgroundAttr);
		ThemeUtils.applyTextAppearance(this, theme, this.textAttr);
	}
}
