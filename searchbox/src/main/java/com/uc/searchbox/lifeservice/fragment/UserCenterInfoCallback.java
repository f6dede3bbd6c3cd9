/*
 * Handles the user center's extra-info request. Success refreshes the service layout and the
 * income and sales labels, and an error falls back to loadOrderTotal.
 */
package com.uc.searchbox.lifeservice.fragment;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.engine.dto.account.ExtraInfo;

class UserCenterInfoCallback extends JsonTaskCallback {
    final UserCenterFragment fragment;

    UserCenterInfoCallback(UserCenterFragment userCenterFragment) {
        this.fragment = userCenterFragment;
    }

    @Override
    public void onSuccess(Object data) {
        ExtraInfo extraInfo = (ExtraInfo) data;
        showExtraInfo(extraInfo);
    }

    public void showExtraInfo(ExtraInfo extraInfo) {
        if (extraInfo != null) {
            fragment.updateServiceLayout();
            int income = extraInfo.thisMonthIncome;
            // Income is stored in hundredths and shown divided by 100, so 1234 shows as "12.34". A
            // zero or negative value leaves the label as it was.
            if (income > 0) {
                fragment.incomeTv.setText(income / 100.0f + "");
            }
            fragment.sellTv.setText(extraInfo.soldTotal + "");
        }
    }

    @Override
    public void onError(TaskError error) {
        fragment.loadOrderTotal();
    }
}
