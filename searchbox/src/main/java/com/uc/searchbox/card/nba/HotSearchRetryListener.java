/*
 * Handles clicks on the hot search card's retry view. Rapid repeat clicks are ignored. Otherwise
 * it requests a re-sort, then either reloads when the network is available or shows a
 * network-error toast.
 */
package com.uc.searchbox.card.nba;

import android.view.View;
import android.widget.Toast;

import com.uc.searchbox.R;
import com.uc.searchbox.baselib.util2.NetworkUtil;
import com.uc.searchbox.card.CardSortManager;
import com.uc.searchbox.commonui.util.ToastUtils;
import com.uc.searchbox.lifeservice.util.UiUtils;

class HotSearchRetryListener implements View.OnClickListener {
    final HotSearchCard card;

    HotSearchRetryListener(final HotSearchCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View view) {
        if(!UiUtils.isFastClick()) {
            CardSortManager.getInstance().requestSort(3, "hotq", 201);
            if(NetworkUtil.isNetworkAvailable(this.card.activity)) {
                // The loading state is shown before loadData so the spinner replaces the retry
                // view at once.
                this.card.showLoading();
                this.card.loadData(this.card.activity);
            } else {
                String message = this.card.activity.getResources().getString(R.string.net_error);
                ToastUtils.makeToast(this.card.activity, message, Toast.LENGTH_SHORT);
            }
        }

    }
}
