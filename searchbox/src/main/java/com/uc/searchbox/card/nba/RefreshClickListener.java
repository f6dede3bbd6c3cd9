/*
 * Handles taps on the retry button of DoubleElevenCard. A tap that passes the fast-click check
 * asks CardSortManager for a sort, then reloads the card when online.
 */
package com.uc.searchbox.card.nba;

import android.view.View;
import android.widget.Toast;

import com.uc.searchbox.R;
import com.uc.searchbox.baselib.util2.NetworkUtil;
import com.uc.searchbox.card.CardSortManager;
import com.uc.searchbox.commonui.util.ToastUtils;
import com.uc.searchbox.lifeservice.util.UiUtils;

/**
 * Retry button that showErrorView reveals.
 */
class RefreshClickListener implements View.OnClickListener {

    final DoubleElevenCard card;

    RefreshClickListener(DoubleElevenCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        if (!UiUtils.isFastClick()) {
            // This runs before the network check, so every accepted tap requests a sort, even
            // offline.
            CardSortManager.getInstance().requestSort(3, "haodongxi", 201);
            // Offline taps only get a toast. Otherwise loadData would reparse cached content
            // instead of refreshing.
            if (NetworkUtil.isNetworkAvailable(card.activity)) {
                // loadData shows the loading view, and CouponDataCallback later binds content or
                // shows this error view again.
                card.loadData();
            } else {
                String errMsg = card.activity.getResources().getString(R.string.net_error);
                ToastUtils.makeToast(card.activity, errMsg, Toast.LENGTH_SHORT);
            }
        }
    }
}
