/*
 * Opens the profile editor from the user center by logging a stats event and starting a titled
 * activity that hosts EditUserFragment.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.content.Intent;
import android.view.View;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;

class UserCenterEditClickListener implements View.OnClickListener {
    final UserCenterFragment fragment;

    UserCenterEditClickListener(UserCenterFragment userCenterFragment) {
        this.fragment = userCenterFragment;
    }

    @Override
    public void onClick(View v) {
        // UserLoginReceiver sets accountInfo to null on logout, so while logged out this click
        // does nothing.
        if (fragment.accountInfo != null) {
            StatsReportHelper.onEventWithLabel(fragment.getActivity(), "View_Me_Operate",
                    "我的资料");
            Intent intent = TitleBarFragmentActivity.createIntentWithName(fragment.getActivity(),
                    fragment.getString(LifeServiceStringIds.user_label), null, EditUserFragment.class);
            fragment.startActivity(intent);
        }
    }
}
