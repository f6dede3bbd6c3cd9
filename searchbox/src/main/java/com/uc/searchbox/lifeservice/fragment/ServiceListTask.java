/*
 * Receives a page of the service list and hands it to the fragment. A load error is reported both
 * to the fragment and to its loading dialog.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.text.TextUtils;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.baselib.util2.ListUtils;
import com.uc.searchbox.engine.dto.service.ServiceList;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;

class ServiceListTask extends JsonTaskCallback<ServiceList> {

    final ServiceListFragment fragment;

    ServiceListTask(ServiceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ServiceList serviceList) {
        onServiceListLoaded(serviceList);
    }

    public void onServiceListLoaded(ServiceList serviceList) {
        fragment.onDataReceived(serviceList);
        // A keyword search that returns an empty page switches the empty view's text to
        // search_resualts_empty_tip; with no keyword or a null result, the fragment's own empty
        // text stays.
        if (!TextUtils.isEmpty(fragment.keyword) && serviceList != null
                && ListUtils.isEmpty(serviceList.getDataList())) {
            fragment.getEmptyView().setEmptyText(fragment.getString(LifeServiceStringIds
                    .search_resualts_empty_tip));
        }
    }

    @Override
    public void onError(TaskError error) {
        fragment.onLoadError(error);
        fragment.loadingDialog.showError(error);
    }
}
