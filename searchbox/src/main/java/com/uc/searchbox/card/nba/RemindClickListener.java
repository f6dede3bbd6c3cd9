/*
 * Handles taps on the reminder area. If the card finds its ring out of step with a reminder that
 * is already on, it fixes the UI and the tap ends there. Otherwise, past the fast-click guard, an
 * on reminder asks for confirmation through the close dialog, while an off one is toggled at once.
 */
package com.uc.searchbox.card.nba;

import android.view.View;

import com.uc.searchbox.card.CardSortManager;
import com.uc.searchbox.lifeservice.util.UiUtils;
import com.uc.searchbox.prefs.CouponPrefs;
import com.uc.searchbox.theme.CouponDialogHelper;

class RemindClickListener implements View.OnClickListener {


    final DoubleElevenCard card;

    RemindClickListener(DoubleElevenCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        // Runs before the fast-click guard, so even a rapid tap resynchronizes the ring.
        if (card.stopRemindAnimationIfOpened()) {
            return;
        }

        if (!UiUtils.isFastClick()) {
            CardSortManager.getInstance().requestSort(3, "haodongxi", 103);
            if (CouponPrefs.isCouponRemindOn(card.activity)) {
                CouponDialogHelper.showCloseCouponDialog(card.activity, card);
            } else {
                card.toggleRemind();
            }
        }
    }

}
