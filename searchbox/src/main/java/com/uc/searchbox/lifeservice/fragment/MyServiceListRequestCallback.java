/*
 * Callback for the main my-service list request, built with the fragment's state at send time and
 * the request type. On success it clears isOutsideService, sets adapter type 0, passes the data on
 * and shows the incomes. A first load with zero total switches mState to 1 and sends a second
 * request.
 */
package com.uc.searchbox.lifeservice.fragment;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.baselib.util2.Logger;
import com.uc.searchbox.engine.dto.service.ServiceList;

class MyServiceListRequestCallback extends JsonTaskCallback {
    final MyServiceListFragment outerFragment;
    final int requestType;
    final int initialState;

    MyServiceListRequestCallback(MyServiceListFragment outerFragment, int initialState, int requestType) {
        this.outerFragment = outerFragment;
        this.initialState = initialState;
        this.requestType = requestType;
    }

    @Override
    public void onSuccess(Object t) {
        onServiceListLoaded((ServiceList) t);
    }

    public void onServiceListLoaded(final ServiceList model) {
        Logger.debug("MyServiceListFragment", "onSuccess");
        outerFragment.isOutsideService = false;
        outerFragment.adapter.setType(0);
        // onDataReceived gets the model before the null check, so a null result still reaches it.
        outerFragment.onDataReceived(model);
        if (model == null) {
            return;
        }

        // Integer division by 100 drops the remainder, so an income of 1999 is shown as 19.
        outerFragment.updateIncome(model.yesterdayIncome / 100L, model.thisMonthIncome / 100L);

        // 刚打开时直接加载第一页没有数据，重新拉取快速发布数据
        if (model.total == 0 && initialState == 0) {
            // mState changes to 1 before loadServiceList, so the fragment is already in its second
            // state when that request goes out.
            outerFragment.mState = 1;
            outerFragment.loadServiceList(null, 0, requestType);
        }
    }

    @Override
    public void onError(TaskError error) {
        Logger.debug("MyServiceListFragment", "onFailures");
        outerFragment.onLoadError(error);

        if (outerFragment.emptyView != null) {
            // Incomes drop to zero only when the list has no items to show.
            if (outerFragment.adapter.getCount() == 0) {
                outerFragment.updateIncome(0L, 0L);
            }
        }
        outerFragment.dialogHelper.onTaskResult(error);
    }
}
