/*
 * Abstract view group that takes part in night-mode theming. Its constructors that receive XML
 * attributes record the background attribute, and setTheme later re-applies that background from
 * whatever theme is passed in. Subclasses supply the layout logic.
 */
package com.uc.searchbox.views.nightmode;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.uc.searchbox.theme.ThemeUtils;

public abstract class ColorViewGroup extends ViewGroup implements NightModeView {

    public ColorViewGroup(Context context) {
        super(context);
    }

    public ColorViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the attribute-taking constructors read this attribute; a view built from code alone
        // keeps -1.
        backgroundAttr = ThemeUtils.getBackgroundAttr(attrs);
    }

    public ColorViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        backgroundAttr = ThemeUtils.getBackgroundAttr(attrs);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        ThemeUtils.applyBackgroundDrawable(this, theme, backgroundAttr);
    }

    /**
     * Stays -1 when the view is built without attributes, and is passed unchanged to
     * ThemeUtils.applyBackgroundDrawable.
     */
    private int backgroundAttr = -1;
}
