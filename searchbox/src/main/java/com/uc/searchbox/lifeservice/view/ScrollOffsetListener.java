/*
 * Receives offset changes and requests to animate to an offset.
 */
package com.uc.searchbox.lifeservice.view;

public interface ScrollOffsetListener {

    public abstract void animateTo(float f, boolean z);

    public abstract void onOffsetChanged(float f);
}
