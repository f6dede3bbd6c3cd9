/*
 * Callback reporting whether an image load succeeded and at which position.
 */
package com.uc.searchbox.adapters;

public interface ImageLoadCallback{
        void onImageLoaded(boolean isSucc, int pos);
    }
