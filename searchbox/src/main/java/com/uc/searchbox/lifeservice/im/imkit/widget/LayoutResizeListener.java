/*
 * Receives a view's new and previous width and height in pixels.
 */
package com.uc.searchbox.lifeservice.im.imkit.widget;

public interface LayoutResizeListener {

    void onSizeChanged(int width, int height, int oldw, int oldh);
}
