/*
 * A single shared instance places a plain view across the top of an activity's decor view and
 * colours it. The view's height comes from the platform status_bar_height dimension. setColor can
 * be called at any time: the colour is stored for the next attach and sent to every registered
 * listener.
 */
package com.uc.searchbox.skin;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Colours the area behind a translucent status bar with the skin's colour, and tells the
 * listeners of each new colour.
 */
public class StatusBarTint {

    private static final StatusBarTint INSTANCE = new StatusBarTint();

    /**
     * Static, so one listener list serves every activity; addListener skips duplicates.
     */
    private static final List<ColorListener> listeners = new ArrayList<ColorListener>();

    private View tintView;

    private int color;

    public static StatusBarTint getInstance() {
        return INSTANCE;
    }

    public static void addListener(ColorListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(ColorListener listener) {
        listeners.remove(listener);
    }

    public void attach(Activity activity) {
        // Removes any earlier tint view first, so the instance holds at most one.
        detach();
        int height = 0;
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // A missing dimen leaves id 0 and the view at height 0.
        if (id > 0) {
            height = activity.getResources().getDimensionPixelSize(id);
        }
        tintView = new View(activity);
        tintView.setBackgroundColor(color);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.gravity = Gravity.TOP;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(tintView, params);
    }

    public void detach() {
        if (tintView != null && tintView.getParent() != null) {
            ((ViewGroup) tintView.getParent()).removeView(tintView);
        }
        tintView = null;
    }

    public void setColor(int color) {
        this.color = color;
        if (tintView != null) {
            tintView.setBackgroundColor(color);
        }
        // Iterates over a copy, so a listener can remove itself during its callback.
        for (ColorListener listener : new ArrayList<ColorListener>(listeners)) {
            listener.onColorChanged(color);
        }
    }

    public void setStatusBarVisible(boolean visible) {
        if (tintView != null) {
            tintView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
