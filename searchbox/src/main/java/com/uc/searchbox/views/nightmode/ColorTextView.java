package com.uc.searchbox.views.nightmode;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.uc.searchbox.theme.ThemeUtils;

/**
 * TextView that reapplies its background, text colour and a compound drawable from a theme. The
 * XML constructors capture three attribute references, and setTheme resolves each one not equal to
 * -1, in that order.
 */
public class ColorTextView extends TextView implements NightModeView {
	private int backgroundAttr;
	private int extraAttr;
	private int textColorAttr;
	private int hintAttr;

	public ColorTextView(Context context) {
		super(context);
		this.backgroundAttr = -1;
		this.extraAttr = -1;
		this.textColorAttr = -1;
		this.hintAttr = -1;
	}

	public ColorTextView(Context context, AttributeSet attributes) {
		super(context, attributes);
		this.backgroundAttr = -1;
		this.extraAttr = -1;
		this.textColorAttr = -1;
		this.hintAttr = -1;
		this.backgroundAttr = ThemeUtils.getBackgroundAttr(attributes);
		this.textColorAttr = ThemeUtils.getTextColorAttr(attributes);
		// hintAttr here holds the drawable-top attribute; setTheme hands it to
		// applyCompoundDrawable.
		this.hintAttr = ThemeUtils.getDrawableTopAttr(attributes);
	}

	public ColorTextView(Context context, AttributeSet attributes, int defStyle) {
		super(context, attributes, defStyle);
		this.backgroundAttr = -1;
		this.extraAttr = -1;
		this.textColorAttr = -1;
		this.hintAttr = -1;
		this.backgroundAttr = ThemeUtils.getBackgroundAttr(attributes);
		this.textColorAttr = ThemeUtils.getTextColorAttr(attributes);
		this.hintAttr = ThemeUtils.getDrawableTopAttr(attributes);
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void setTheme(Resources.Theme theme) {
		// Logs the view id at debug level, under the tag COLOR, each time a theme is applied.
		Log.d("COLOR", "id = " + getId());
		// Attributes that were never set stay -1 and are skipped, so a view made with the
		// one-argument constructor is not restyled.
		if (this.backgroundAttr != -1) {
			ThemeUtils.applyBackgroundDrawable(this, theme, this.backgroundAttr);
		}
		if (this.textColorAttr != -1) {
			ThemeUtils.applyTextColor(this, theme, this.textColorAttr);
		}
		if (this.hintAttr != -1) {
			ThemeUtils.applyCompoundDrawable(this, theme, this.hintAttr);
		}
	}

}
