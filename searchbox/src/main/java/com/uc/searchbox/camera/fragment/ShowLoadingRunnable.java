/*
 * Runs on the UI thread to toggle the share-loading overlay. Showing it locks the sliding panel,
 * calls startLoading and sets white text. Hiding it unlocks the panel and hides the layout.
 */
package com.uc.searchbox.camera.fragment;

import android.view.View;

import com.uc.searchbox.R;

class ShowLoadingRunnable implements Runnable {
    final ImageSearchResultFragment fragment;
    final boolean loading;

    ShowLoadingRunnable(ImageSearchResultFragment imageSearchResultFragment, boolean z) {
        this.fragment = imageSearchResultFragment;
        this.loading = z;
    }

    @Override
    public void run() {
        if (this.loading) {
            this.fragment.slidingPanel.setTouchEnabled(false);
            this.fragment.shareLoadingLayout.setVisibility(View.VISIBLE);
            this.fragment.shareLoadingView.startLoading();
            this.fragment.shareLoadingView.setEmptyTextColor(this.fragment.getActivity().getResources().getColor(R.color.white));
            return;
        }
        this.fragment.slidingPanel.setTouchEnabled(true);
        this.fragment.shareLoadingLayout.setVisibility(View.GONE);
    }
}
