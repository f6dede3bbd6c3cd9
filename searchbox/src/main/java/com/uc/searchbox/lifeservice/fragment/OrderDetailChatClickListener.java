/*
 * Click handler that, from the order detail screen, opens a chat for the logged-in account's
 * verifyOpenId and logs a stats event.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.view.View;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.engine.dto.account.AccountInfo;
import com.uc.searchbox.lifeservice.im.ImHelper;
import com.uc.searchbox.lifeservice.login.LoginHelper;

class OrderDetailChatClickListener implements View.OnClickListener{

    final OrderDetailFragment orderDetailFragment;

    OrderDetailChatClickListener(OrderDetailFragment orderDetailFragment) {
        this.orderDetailFragment = orderDetailFragment;
    }
    @Override
    public void onClick(View v) {
        final AccountInfo accountInfo = LoginHelper.getAccountInfo();
        // With no logged-in account, nothing happens: the chat does not open and no event is
        // logged.
        if (accountInfo != null) {
            ImHelper.openChatById(orderDetailFragment.getActivity(), accountInfo.verifyOpenId, null);
            StatsReportHelper.onEventWithLabel(orderDetailFragment.getActivity(), "View_Dialogue", "点击神马客服进入");
        }
    }
}
