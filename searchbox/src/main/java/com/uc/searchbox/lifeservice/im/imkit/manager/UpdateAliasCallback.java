/*
 * Completes an alias change started by ConfirmNicknameListener and reaches the fragment through
 * that listener. On success the returned user is cached, the nickname view is refreshed if the
 * activity is still present and the change is reported to stats. On failure a 408 may start a
 * relogin, and a failure toast is shown.
 */
package com.uc.searchbox.lifeservice.im.imkit.manager;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.User;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.im.cache.CacheManager;
import com.uc.searchbox.lifeservice.im.util.UiUtils;

class UpdateAliasCallback implements Callback<User> {


    final ConfirmNicknameListener nicknameListener;

    UpdateAliasCallback(ConfirmNicknameListener nicknameListener) {
        this.nicknameListener = nicknameListener;
    }


    @Override
    public void onProgress(User data, int progress) {
        onAliasProgress(data, progress);
    }

    public void onAliasProgress(User data, int progress) {

    }

    @Override
    public void onSuccess(User data) {
        onAliasUpdated(data);
    }

    public void onAliasUpdated(User data) {
        // Cached before the view is refreshed from session.title, and whether or not the activity
        // still exists.
        CacheManager.getUserCache().add(data);
        if (nicknameListener.fragment.getActivity() != null && !nicknameListener.fragment.getActivity().isFinishing()) {
            nicknameListener.fragment.nicknameView.setText(nicknameListener.fragment.session.title(nicknameListener.fragment.sessionName));
        }
        // Uses the application context, so the report is sent even after the activity has
        // finished.
        StatsReportHelper.onEventWithLabel(AppState.getAppContext(), "View_Dialogue_Manage", "成功设置备注");
    }

    @Override
    public void onException(String errorCode, String errorMsg) {
        nicknameListener.fragment.reconnectIm(errorCode);
        if (UiUtils.isActivityAlive(nicknameListener.fragment.getActivity())) {
            nicknameListener.fragment.progressHelper.showToast(nicknameListener.fragment.getString(LifeServiceStringIds.set_alais_faield));
        }
    }
}
