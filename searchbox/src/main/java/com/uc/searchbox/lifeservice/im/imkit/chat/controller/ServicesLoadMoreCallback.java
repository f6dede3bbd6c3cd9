/*
 * Handles a load-more request for the services list. A page is passed to the fragment's
 * onDataReceived, followed by code 2 on its UI handler. An error goes to onLoadError and is shown
 * in the loading dialog. Both paths do nothing once the activity is gone.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.engine.dto.account.PageListDto;
import com.uc.searchbox.engine.dto.service.Service;
import com.uc.searchbox.lifeservice.im.util.DebugLog;
import com.uc.searchbox.lifeservice.im.util.UiUtils;

class ServicesLoadMoreCallback extends JsonTaskCallback<PageListDto<Service>> {

    final ProviderServicesListFregment fragment;

    ServicesLoadMoreCallback(ProviderServicesListFregment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(PageListDto<Service> object) {
        handleMoreServicesPage(object);
    }

    @Override
    public void onError(TaskError error) {
        if (!UiUtils.isActivityAlive(fragment.getActivity())) {
            return;
        }
        fragment.onLoadError(error);
        fragment.loadingDialog.showError(error);
    }

    public void handleMoreServicesPage(PageListDto<Service> services) {
        if (!UiUtils.isActivityAlive(fragment.getActivity())) {
            return;
        }

        fragment.onDataReceived(services);
        fragment.uiHandler.sendMessage(fragment.uiHandler.obtainMessage(2));
    }

    @Override
    public void onFinish() {
        // Logs before calling super.onFinish, the reverse of the order in ServicesRefreshCallback.
        DebugLog.debug("TA的服务", "load more services end ######################################");
        super.onFinish();
    }
}
