/*
 * RelativeLayout whose background follows a theme. The attribute-taking constructors record the
 * background attribute reference, and setTheme resolves it against the given theme through
 * ThemeUtils.
 */
package com.uc.searchbox.views.nightmode;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.uc.searchbox.theme.ThemeUtils;

public class ColorRelativeLayout extends RelativeLayout implements NightModeView {
	private int backgroundAttr;

	public ColorRelativeLayout(Context context) {
		super(context);
		this.backgroundAttr = -1;
	}

	public ColorRelativeLayout(Context context, AttributeSet attributes) {
		super(context, attributes);
		this.backgroundAttr = -1;
		this.backgroundAttr = ThemeUtils.getBackgroundAttr(attributes);
	}

	public ColorRelativeLayout(Context context, AttributeSet attributes, int defStyle) {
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
		// -1 means no attribute was recorded, as with the one-argument constructor, so the current
		// background stays.
		if (this.backgroundAttr != -1) {
			ThemeUtils.applyBackgroundDrawable(this, theme, this.backgroundAttr);
		}
	}
}
