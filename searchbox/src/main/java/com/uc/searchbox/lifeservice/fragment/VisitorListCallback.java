/*
 * Routes the visitor list request's result to ServiceVisitorFragment. A page of visitors goes to
 * onDataReceived; an error goes to onLoadError and is then shown by the loading dialog.
 */
package com.uc.searchbox.lifeservice.fragment;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.engine.dto.account.PageListDto;
import com.uc.searchbox.engine.dto.user.Visitor;

class VisitorListCallback extends JsonTaskCallback {
    final ServiceVisitorFragment fragment;

    VisitorListCallback(ServiceVisitorFragment serviceVisitorFragment) {
        this.fragment = serviceVisitorFragment;
    }

    @Override
    public void onSuccess(Object data) {
        PageListDto<Visitor> pageListDto = (PageListDto<Visitor>) data;
        showVisitors(pageListDto);
    }

    public void showVisitors(PageListDto<Visitor> visitorPageListDto) {
        fragment.onDataReceived(visitorPageListDto);
    }

    @Override
    public void onError(TaskError error) {
        // The fragment is told of the error before the dialog displays it.
        fragment.onLoadError(error);
        fragment.loadingDialog.showTaskError(error);
    }
}
