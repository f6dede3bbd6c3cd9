/*
 * Handles a refresh of the services list. The page goes to the fragment, and the cached service
 * list for the fragment's openId is replaced or cleared. A code 1 message carrying the first
 * service's city and the total count is then posted to the UI handler. Errors are logged, then
 * passed to onLoadError and the loading dialog.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import android.os.Message;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.baselib.util2.ListUtils;
import com.uc.searchbox.engine.dto.account.PageListDto;
import com.uc.searchbox.engine.dto.service.Service;
import com.uc.searchbox.lifeservice.im.util.DebugLog;
import com.uc.searchbox.lifeservice.im.util.UiUtils;

class ServicesRefreshCallback extends JsonTaskCallback<PageListDto<Service>> {

    final ProviderServicesListFregment fragment;

    ServicesRefreshCallback(ProviderServicesListFregment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onSuccess(PageListDto<Service> object) {
        handleServicesPage(object);
    }

    @Override
    public void onError(TaskError error) {
        // Logged before the liveness check, so failures are recorded even after the activity has
        // gone; a null error logs null.
        DebugLog.debug("TA的服务", "load failed. cause=" + (error == null ? null : error.getContent()));
        if (!UiUtils.isActivityAlive(fragment.getActivity())) {
            return;
        }
        fragment.onLoadError(error);
        fragment.loadingDialog.showError(error);
    }


    public void handleServicesPage(PageListDto<Service> object) {
        DebugLog.debug("TA的服务", "load success.");
        if (!UiUtils.isActivityAlive(fragment.getActivity())) {
            return;
        }

        fragment.onDataReceived(object);
        Message message = fragment.uiHandler.obtainMessage(1);
        if (!ListUtils.isEmpty(object.getDataList())) {
            DebugLog.debug("TA的服务", "services size=" + object.getDataList().size());
            fragment.providerInfoManager.updateService(fragment.openId, object.getDataList());
            // For example, three services with total 12 give obj set to the first service's city
            // and arg1 of 12; an empty page leaves obj null and still sends the total in arg1.
            message.obj = object.getDataList().get(0).city;
            message.arg1 = object.total;
        } else {
            DebugLog.debug("TA的服务", "services size=" + (object.getDataList() == null ? 0 : object.getDataList().size()));
            fragment.providerInfoManager.getValidEntry(fragment.openId).getService().clear();
            message.arg1 = object.total;
        }
        fragment.uiHandler.sendMessage(message);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        DebugLog.debug("TA的服务", "refresh services end ######################################");
    }
}
