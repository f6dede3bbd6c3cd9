/*
 * Title-bar retake button on the search result page. It logs a stats event, starts
 * CameraScanFragment in a new activity with "scan.type" set to the exercise-photo tab, and
 * finishes the current activity so that back does not return to the old result.
 */
package com.uc.searchbox.camera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.uc.searchbox.base.CommonFragmentActivity;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.camera.CameraBaseFragment.ScanTab;

class RetakeClickListener implements View.OnClickListener {
    final ImageSearchResultFragment fragment;

    RetakeClickListener(ImageSearchResultFragment imageSearchResultFragment) {
        this.fragment = imageSearchResultFragment;
    }

    @Override
    public void onClick(View v) {
        StatsReportHelper.onEventWithLabel(fragment.getActivity(), "View_Pic_Question_Result", "点击再拍一题");
        Bundle argument = new Bundle();
        argument.putSerializable("scan.type", ScanTab.TAKE_PHOTO_EXERCISE);
        Intent intent = CommonFragmentActivity.createIntent(fragment.getActivity(), argument, CameraScanFragment.class);
        fragment.getActivity().startActivity(intent);
        fragment.getActivity().finish();
    }
}
