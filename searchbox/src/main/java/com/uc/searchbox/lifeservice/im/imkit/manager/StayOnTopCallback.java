/*
 * Handles the result of pinning or unpinning a conversation from ChatImManagerFragment's switch.
 * Success and progress go to empty hooks, because the switch already shows the requested state.
 * Failures restore the switch and then either start a relogin or show the error.
 */
package com.uc.searchbox.lifeservice.im.imkit.manager;

import com.alibaba.wukong.Callback;
import com.uc.searchbox.lifeservice.im.util.UiUtils;

class StayOnTopCallback implements Callback<Long> {


    final ChatImManagerFragment fragment;

    StayOnTopCallback(ChatImManagerFragment mFragment) {
        this.fragment = mFragment;
    }

    @Override
    public void onProgress(Long data, int progress) {
        onProgressUpdate(data, progress);
    }

    public void onProgressUpdate(Long data, int progress) {

    }


    @Override
    public void onSuccess(Long data) {
        onSuccessResult(data);
    }

    public void onSuccessResult(Long data) {

    }

    @Override
    public void onException(String errorCode, String errorMsg) {
        // On any failure the switch is returned to the conversation's top state, which a failed
        // request leaves unchanged.
        if (UiUtils.isActivityAlive(fragment.getActivity())) {
            fragment.topSwitch.setChecked(fragment.session.getTop() > 0);
        }
        // A 408 takes only the relogin path, with no toast; any other code shows the server's
        // message.
        if ("408".equals(errorCode)) {
            fragment.reconnectIm(errorCode);
        } else if (UiUtils.isActivityAlive(fragment.getActivity())) {
            fragment.progressHelper.showToast(errorMsg);
        }
    }

}
