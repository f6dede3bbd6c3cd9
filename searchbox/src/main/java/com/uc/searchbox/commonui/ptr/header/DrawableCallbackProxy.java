/*
 * Forwards Drawable.Callback events from a child drawable to the ProgressDrawable, mapping
 * invalidate, schedule and unschedule onto its invalidateSelf, scheduleSelf and unscheduleSelf.
 * The drawable argument is ignored, so the ProgressDrawable redraws and schedules for its
 * children.
 */
package com.uc.searchbox.commonui.ptr.header;

import android.graphics.drawable.Drawable;

/**
 * 将Drawable回调转发给ProgressDrawable的代理对象.
 *
 */
class DrawableCallbackProxy implements Drawable.Callback {
    final ProgressDrawable progressDrawable;

    DrawableCallbackProxy(ProgressDrawable progressDrawable1) {
        progressDrawable = progressDrawable1;
    }

    public void invalidateDrawable(Drawable drawable) {
        this.progressDrawable.invalidateSelf();
    }

    public void scheduleDrawable(Drawable drawable, Runnable runnable, long delay) {
        this.progressDrawable.scheduleSelf(runnable, delay);
    }

    public void unscheduleDrawable(Drawable drawable, Runnable runnable) {
        this.progressDrawable.unscheduleSelf(runnable);
    }
}
