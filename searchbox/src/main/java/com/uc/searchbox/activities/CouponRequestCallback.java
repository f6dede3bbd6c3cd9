/*
 * Receives the result of the coupon remind request started by CouponActivity. On success it stores
 * the remind state and clears the first-open flag. On error it shows a toast. Both paths reset the
 * activity's requesting flag, so a later tap can send another request.
 */
package com.uc.searchbox.activities;

import com.uc.searchbox.R;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.commonui.util.ToastUtils;
import com.uc.searchbox.engine.dto.IntPair;
import com.uc.searchbox.prefs.AppPrefs;
import com.uc.searchbox.prefs.CouponPrefs;

class CouponRequestCallback extends JsonTaskCallback<Object> {

    final CouponActivity activity;

    CouponRequestCallback(CouponActivity couponActivity) {
        activity = couponActivity;
    }

    @Override
    public void onSuccess(Object o) {
        // The cast assumes the request delivers an IntPair. A second value of 1 turns reminding
        // on, and any other value turns it off.
        IntPair result = (IntPair) o;
        activity.requesting = false;
        CouponPrefs.setCouponRemindOn(AppState.getAppContext(), 1 == result.getSecond());
        AppPrefs.setFirstOpenCouponRemind(AppState.getAppContext(), false);
    }

    @Override
    public void onError(TaskError error) {
        activity.requesting = false;
        // The toast uses the application context because the activity has usually finished by the
        // time this runs.
        ToastUtils.makeToast(AppState.getAppContext(), activity.getString(R.string.coupon_open_unknown_error), 1000);
    }
}
