/*
 * Contract for views that can be recolored: each one exposes its view and accepts a theme to
 * apply.
 */
package com.uc.searchbox.views.nightmode;

import android.content.res.Resources;
import android.view.View;

public interface NightModeView {

    public View getView();

    public void setTheme(Resources.Theme theme);
}
