/*
 * Any tap on the full-screen PhotoView closes it and shows the title bar again, the same effect as
 * handleBackPress. The tap coordinates are ignored, and the cast requires a
 * TitleBarFragmentActivity host.
 */
package com.uc.searchbox.camera.fragment;

import android.view.View;

import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoViewTapListener implements PhotoViewAttacher.OnViewTapListener {
    final ImageSearchResultFragment fragment;

    PhotoViewTapListener(ImageSearchResultFragment imageSearchResultFragment) {
        this.fragment = imageSearchResultFragment;
    }

    @Override
    public void onViewTap(View view, float f, float f2) {
        fragment.photoView.setVisibility(View.GONE);
        ((TitleBarFragmentActivity) fragment.getActivity()).getTitleBar().setVisibility(View.VISIBLE);
    }
}
