/*
 * EditText that restyles itself from a theme. The XML constructors record background, text
 * appearance and text colour attribute references. setTheme reapplies each one that is set, in
 * that order: background first, then text appearance, then text colour.
 */
package com.uc.searchbox.views.nightmode;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.uc.searchbox.theme.ThemeUtils;

public class ColorEditText extends EditText implements NightModeView {
	private int backgroundAttr;
	private int hintAttr;
	private int textColorAttr;

	public ColorEditText(Context context) {
		super(context);
		this.backgroundAttr = -1;
		this.hintAttr = -1;
		this.textColorAttr = -1;
	}

	public ColorEditText(Context context, AttributeSet attributes) {
		super(context, attributes);
		this.backgroundAttr = -1;
		this.hintAttr = -1;
		this.textColorAttr = -1;
		this.backgroundAttr = ThemeUtils.getBackgroundAttr(attributes);
		// hintAttr holds the text appearance attribute and is later applied with
		// applyTextAppearance.
		this.hintAttr = ThemeUtils.getTextAppearanceAttr(attributes);
		this.textColorAttr = ThemeUtils.getTextColorAttr(attributes);
	}

	public ColorEditText(Context context, AttributeSet attributes, int defStyle) {
		super(context, attributes, defStyle);
		this.backgroundAttr = -1;
		this.hintAttr = -1;
		this.textColorAttr = -1;
		this.backgroundAttr = ThemeUtils.getBackgroundAttr(attributes);
		this.hintAttr = ThemeUtils.getTextAppearanceAttr(attributes);
		this.textColorAttr = ThemeUtils.getTextColorAttr(attributes);
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void setTheme(Resources.Theme theme) {
		// Each of the three steps is skipped when its attribute is still -1, which is all the
		// one-argument constructor leaves.
		if (this.backgroundAttr != -1) {
			ThemeUtils.applyBackgroundDrawable(this, theme, this.backgroundAttr);
		}
		if (this.hintAttr != -1) {
			ThemeUtils.applyTextAppearance(this, theme, this.hintAttr);
		}
		if (this.textColorAttr != -1) {
			ThemeUtils.applyTextColor(this, theme, this.textColorAttr);
		}
	}
}
