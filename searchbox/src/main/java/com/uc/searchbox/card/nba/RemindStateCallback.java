/*
 * Applies the server's answer to a reminder toggle. The result is an IntPair whose second value
 * decides the new state; it is stored in CouponPrefs and then pushed to the card's UI. An error
 * only re-enables the reminder area and shows a failure toast, leaving the preference and the UI
 * unchanged.
 */
package com.uc.searchbox.card.nba;

import com.uc.searchbox.R;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.commonui.util.ToastUtils;
import com.uc.searchbox.engine.dto.IntPair;
import com.uc.searchbox.prefs.AppPrefs;
import com.uc.searchbox.prefs.CouponPrefs;
import com.uc.searchbox.theme.CouponDialogHelper;

class RemindStateCallback extends JsonTaskCallback<Object> {


    final DoubleElevenCard card;

    RemindStateCallback(DoubleElevenCard card) {
        this.card = card;
    }

    @Override
    public void onSuccess(Object result) {
        IntPair state = (IntPair) result;

        // Checked before the preference is overwritten, so the manual-open dialog appears only
        // when the stored state was off and the first-open flag is still set.
        if (!CouponPrefs.isCouponRemindOn(card.activity) && AppPrefs.isFirstOpenCouponRemind(card.activity)) {
            CouponDialogHelper.showManualOpenDialog(card.activity);
        }

        // Only a second value of 1 counts as on; 0 or any other value is stored as off.
        CouponPrefs.setCouponRemindOn(card.activity, 1 == state.getSecond());

        card.updateRemindState(1 == state.getSecond());

        // Re-enables the reminder area that toggleRemind disabled before sending the request.
        card.enableRemindButton();
    }

    @Override
    public void onError(TaskError error) {
        card.enableRemindButton();
        ToastUtils.makeToast(card.activity, card.activity.getString(R.string.coupon_fail_toast), 1000);
    }
}
