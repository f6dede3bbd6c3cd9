/*
 * Task callback whose success and error results are both discarded; the fragment it stores is not
 * read by either method.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;

/**
 * Ignore service callback
 */
class EmptyServiceCallback extends JsonTaskCallback<Object> {

    final ProviderServicesListFregment fragment;
    EmptyServiceCallback(ProviderServicesListFregment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object object) {
        //Ignore
    }

    @Override
    public void onError(TaskError error) {
        //Ignore
    }
}
