/*
 * Shows a progress message while ChatImManagerFragment logs in to IM again and hides it when the
 * attempt finishes; each step is skipped once the activity is no longer alive.
 */
package com.uc.searchbox.lifeservice.im.imkit.manager;

import com.uc.searchbox.lifeservice.im.EmptyChatStateListener;
import com.uc.searchbox.lifeservice.im.util.UiUtils;

class ReconnectCallback extends EmptyChatStateListener {

    final ChatImManagerFragment fragment;

    ReconnectCallback(ChatImManagerFragment mFragment) {
        this.fragment = mFragment;
    }

    @Override
    public void onStart() {
        if (UiUtils.isActivityAlive(fragment.getActivity())) {
            fragment.progressHelper.showProgress("正在重新连接IM服务，请稍后...");
        }
    }

    @Override
    public void onFinish() {
        if (UiUtils.isActivityAlive(fragment.getActivity())) {
            fragment.progressHelper.dismissProgress();
        }
    }
}
