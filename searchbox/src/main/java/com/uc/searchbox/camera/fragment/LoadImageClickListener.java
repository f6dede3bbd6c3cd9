/*
 * Tapping the top image opens the original photo full-screen through the raw-image path of
 * showBitmap, which ignores the null bitmap.
 */
package com.uc.searchbox.camera.fragment;

import android.view.View;

class LoadImageClickListener implements View.OnClickListener {
    final ImageSearchResultFragment fragment;

    LoadImageClickListener(ImageSearchResultFragment imageSearchResultFragment) {
        this.fragment = imageSearchResultFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showBitmap(null, true);
    }
}
