/*
 * Stores a provider's service info once loaded. While the fragment's activity is alive, it records
 * the result for the fragment's openId with the current time in milliseconds, then posts message
 * code 5 to the fragment's UI handler. Load errors are ignored.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.engine.dto.im.ServiceProviderInfos;
import com.uc.searchbox.lifeservice.im.util.UiUtils;

class ProviderServicesLoadCallback extends JsonTaskCallback<ServiceProviderInfos> {

    final ProviderServicesListFregment fragment;

    ProviderServicesLoadCallback(ProviderServicesListFregment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ServiceProviderInfos object) {
        onServicesLoaded(object);
    }

    @Override
    public void onError(TaskError error) {
        //Ignored
    }

    public void onServicesLoaded(ServiceProviderInfos object) {
        if (!UiUtils.isActivityAlive(fragment.getActivity())) {
            return;
        }

        fragment.providerInfoManager.updateInfo(fragment.openId, object, System.currentTimeMillis());
        fragment.uiHandler.sendEmptyMessage(5);
    }
}
