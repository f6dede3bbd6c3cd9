/*
 * Chat-state listener that shows a progress dialog on the fragment reached through the holder when
 * its work starts and dismisses it when it finishes. Each call is skipped once that fragment's
 * activity is no longer alive.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import com.uc.searchbox.lifeservice.im.EmptyChatStateListener;
import com.uc.searchbox.lifeservice.im.util.UiUtils;

class ImReconnectCallback extends EmptyChatStateListener {
    final AvatarUpdateCallback holder;

    ImReconnectCallback(AvatarUpdateCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onStart() {
        if (UiUtils.isActivityAlive(holder.fragment.getActivity())) {
            holder.fragment.tipDialog.showProgress("正在重新连接IM服务，请稍后...");
        }
    }

    @Override
    public void onFinish() {
        if (UiUtils.isActivityAlive(holder.fragment.getActivity())) {
            holder.fragment.tipDialog.dismissProgress();
        }
    }
}
