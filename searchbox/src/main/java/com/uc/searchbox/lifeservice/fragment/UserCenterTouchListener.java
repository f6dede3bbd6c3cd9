package com.uc.searchbox.lifeservice.fragment;

import android.view.MotionEvent;
import android.view.View;

class UserCenterTouchListener implements View.OnTouchListener {
    final UserCenterFragment fragment;

    UserCenterTouchListener(UserCenterFragment userCenterFragment) {
        this.fragment = userCenterFragment;
    }

    /**
     * Returning true consumes every touch, so taps on the background do nothing and are not passed
     * on.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //点击背景区域，不予响应
        return true;
    }
}
