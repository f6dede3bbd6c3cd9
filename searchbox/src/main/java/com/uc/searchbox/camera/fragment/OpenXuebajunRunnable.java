/*
 * Holds only the fragment reference and looks up its activity each time run is called, so run must
 * happen while the fragment is attached, or getActivity returns null and run throws.
 */
package com.uc.searchbox.camera.fragment;

import android.content.Intent;

import com.uc.searchbox.R;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;

/**
 * Records the stats event first, then opens XuebajunFragment in a TitleBarFragmentActivity titled
 * with camera_image_xuebajun.
 */
class OpenXuebajunRunnable implements Runnable {

    final ImageSearchResultFragment fragment;

    OpenXuebajunRunnable(final ImageSearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The event is recorded before the intent is built, so the click is logged even if the
        // launch then fails.
        StatsReportHelper.onEventWithLabel(fragment.getActivity(), "View_Pic_Question_Result", "点击进入学霸君主页");
        // The title is resolved from the activity's resources at run time.
        Intent intent = TitleBarFragmentActivity.createIntentWithName(fragment.getActivity(),
                fragment.getActivity().getString(R.string.camera_image_xuebajun), null, XuebajunFragment.class);
        fragment.getActivity().startActivity(intent);
    }
}
