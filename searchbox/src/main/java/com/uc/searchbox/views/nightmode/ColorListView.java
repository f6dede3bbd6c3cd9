/*
 * ListView whose background and divider follow a theme. The XML constructors record both attribute
 * references. setTheme applies the background and, when a divider attribute is set, reads the
 * divider drawable from the theme, then restores the divider height the list had before.
 */
package com.uc.searchbox.views.nightmode;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.uc.searchbox.theme.ThemeUtils;

public class ColorListView extends ListView implements NightModeView {

	private int dividerAttr;
	/**
	 * Scratch holder for the divider height while setTheme runs; it starts at 0.
	 */
	private int dividerHeight;
	private int backgroundAttr;

	public ColorListView(Context context) {
		super(context);
		this.backgroundAttr = -1;
		this.dividerAttr = -1;
		this.dividerHeight = 0;
	}

	public ColorListView(Context context, AttributeSet attributes) {
		super(context, attributes);
		this.backgroundAttr = -1;
		this.dividerAttr = -1;
		this.dividerHeight = 0;
		this.backgroundAttr = ThemeUtils.getBackgroundAttr(attributes);
		this.dividerAttr = ThemeUtils.getDividerAttr(attributes);
	}

	public ColorListView(Context context, AttributeSet attributes, int defStyle) {
		super(context, attributes, defStyle);
		this.backgroundAttr = -1;
		this.dividerAttr = -1;
		this.dividerHeight = 0;
		this.backgroundAttr = ThemeUtils.getBackgroundAttr(attributes);
		this.dividerAttr = ThemeUtils.getDividerAttr(attributes);
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void setTheme(Resources.Theme theme) {
		// setDivider resets the divider height, so it is restored afterwards
		this.dividerHeight = getDividerHeight();
		ThemeUtils.applyBackgroundDrawable(this, theme, this.backgroundAttr);
		// The divider attribute is tested with > 0 rather than != -1, so both -1 and 0 skip the
		// divider.
		if (this.dividerAttr > 0) {
			// This is a one-entry attribute array, so the drawable sits at index 0; the TypedArray
			// is recycled once it has been read.
			TypedArray array = theme.obtainStyledAttributes(new int[] { this.dividerAttr });
			Drawable divider = array.getDrawable(0);
			((ListView) getView()).setDivider(divider);
			array.recycle();
		}
		setDividerHeight(this.dividerHeight);
	}
}
