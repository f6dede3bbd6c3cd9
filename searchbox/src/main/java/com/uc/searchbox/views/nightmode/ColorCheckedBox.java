/*
 * CheckBox whose background can be re-resolved from a theme. XML construction records the
 * background attribute, and setTheme applies it through ThemeUtils.
 */
package com.uc.searchbox.views.nightmode;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import com.uc.searchbox.theme.ThemeUtils;

public class ColorCheckedBox extends CheckBox implements NightModeView {
	private int backgroundAttr;

	public ColorCheckedBox(Context context) {
		super(context);
		this.backgroundAttr = -1;
	}

	public ColorCheckedBox(Context context, AttributeSet attributes) {
		super(context, attributes);
		this.backgroundAttr = -1;
		this.backgroundAttr = ThemeUtils.getBackgroundAttr(attributes);
	}

	public ColorCheckedBox(Context context, AttributeSet attributes,
			int defStyle) {
		super(context, attributes, defStyle);
		this.backgroundAttr = -1;
		this.backgroundAttr = ThemeUtils.getBackgroundAttr(attributes);
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void setTheme(Resources.Theme theme) {
		// -1 means no attribute was recorded, as with the one-argument constructor; in that case
		// the current background is left alone.
		if (this.backgroundAttr != -1) {
			ThemeUtils.applyBackgroundDrawable(this, theme, this.backgroundAttr);
		}
	}
}
