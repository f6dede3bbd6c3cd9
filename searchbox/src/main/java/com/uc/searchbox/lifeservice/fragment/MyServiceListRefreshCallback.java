/*
 * Callback for a service-list request whose results put the list into isOutsideService mode. A
 * non-empty list sets the flag, switches the adapter to type 1 and passes the data on. Errors go
 * to the fragment and its dialog helper.
 */
package com.uc.searchbox.lifeservice.fragment;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.engine.dto.service.ServiceList;

class MyServiceListRefreshCallback extends JsonTaskCallback {

    final MyServiceListFragment outerFragment;

    MyServiceListRefreshCallback(MyServiceListFragment outerFragment) {
        this.outerFragment = outerFragment;
    }

    @Override
    public void onSuccess(Object t) {
        onMyServiceListLoaded((ServiceList) t);
    }

    public void onMyServiceListLoaded(ServiceList model) {
        // A null or zero-total result returns before touching the fragment, so the flag, adapter
        // type and list all stay as they were.
        if (model == null || model.total == 0) {
            return;
        }

        outerFragment.isOutsideService = true;
        outerFragment.adapter.setType(1);
        outerFragment.onDataReceived(model);
    }

    @Override
    public void onError(TaskError error) {
        outerFragment.onLoadError(error);
        if (outerFragment.emptyView != null) {
            // Incomes reset to zero only when the list shows no items.
            if (outerFragment.adapter.getCount() == 0) {
                outerFragment.updateIncome(0L, 0L);
            }
        }
        outerFragment.dialogHelper.onTaskResult(error);
    }
}
