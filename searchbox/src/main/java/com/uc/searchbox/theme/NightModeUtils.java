/*
 * Walks a view tree depth-first from the given root and sets the theme on every NightModeView in
 * it, including the root.
 */
package com.uc.searchbox.theme;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.uc.searchbox.views.nightmode.NightModeView;

/**
 * Applies a theme to every night-mode view of a view tree.
 */
public class NightModeUtils {

    public static void applyTheme(View view, Resources.Theme theme) {
        // Null views are skipped quietly.
        if (view == null) {
            return;
        }
        // A ViewGroup that is also a NightModeView gets the theme before its children.
        if (view instanceof NightModeView) {
            ((NightModeView) view).setTheme(theme);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTheme(group.getChildAt(i), theme);
            }
        }
    }
}
