/*
 * Progress bar that records the theme attribute naming its progress drawable and, through
 * NightModeView, reapplies that drawable from whatever theme setTheme receives. getView hands
 * callers the bar itself.
 */
package com.uc.searchbox.views.nightmode;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import com.uc.searchbox.commonui.view.AutoStepProgressBar;
import com.uc.searchbox.theme.ThemeUtils;

public class ColorAutoStepProgressBar extends AutoStepProgressBar implements NightModeView {

	private int themeAttr;

	public ColorAutoStepProgressBar(Context context) {
		super(context);
		this.themeAttr = -1;
	}

	public ColorAutoStepProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.themeAttr = -1;
		// -1 is the default; a bar built in code without attributes keeps it.
		themeAttr = ThemeUtils.getProgressDrawableAttr(attrs);
	}

	public ColorAutoStepProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.themeAttr = -1;
		this.themeAttr = ThemeUtils.getProgressDrawableAttr(attrs);
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void setTheme(Resources.Theme theme) {
		// themeAttr is passed on unchecked, so a bar built without attributes sends -1.
		ThemeUtils.applyProgressDrawable(this, theme, themeAttr);
	}
}
