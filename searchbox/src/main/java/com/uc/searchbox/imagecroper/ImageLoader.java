/*
 * Abstraction for loading arbitrary image data into an ImageView.
 */
package com.uc.searchbox.imagecroper;

import android.widget.ImageView;

public interface ImageLoader {
    void load(Object data, ImageView view);
}
