/*
 * Turns the result of the service-list request into messages for the dialog's handler. Success
 * posts code 201 with the list and arg1 1, marking the data as fresh rather than cached. Failure
 * posts code 202 with the TaskError. Neither message is sent when the dialog has no handler.
 */
package com.uc.searchbox.lifeservice.order.view;

import android.os.Message;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.engine.dto.service.ServiceList;

class ServiceListCallback extends JsonTaskCallback {
    final OrderCreateDialog dialog;

    ServiceListCallback(OrderCreateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object response) {
        // The cast assumes the request parses into a ServiceList; any other type would throw
        // ClassCastException here.
        sendServiceList((ServiceList) response);
    }

    public void sendServiceList(ServiceList dto) {
        if (dialog.handler != null) {
            Message msg = dialog.handler.obtainMessage(201);
            msg.obj = dto;
            msg.arg1 = 1;
            dialog.handler.sendMessage(msg);
        }
    }

    @Override
    public void onError(TaskError e) {
        if (dialog.handler != null) {
            Message msg = dialog.handler.obtainMessage(202);
            msg.obj = e;
            dialog.handler.sendMessage(msg);
        }
    }
}
