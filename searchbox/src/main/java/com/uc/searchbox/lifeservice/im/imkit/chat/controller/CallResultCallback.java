/*
 * Receives the BindLittlePhone result started by CallClickListener. While the chat activity is
 * alive, it either places a phone call to the returned number or shows a call-failed message in
 * the transmitter's loading dialog.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import android.content.Intent;
import android.net.Uri;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.engine.dto.im.BindLittlePhone;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.im.util.UiUtils;

class CallResultCallback extends JsonTaskCallback<BindLittlePhone> {
    final CallClickListener parent;
    CallResultCallback(CallClickListener parent) {
        this.parent = parent;
    }
    @Override
    public void onSuccess(BindLittlePhone object) {
        dialPhone(object);
    }
    public void dialPhone(BindLittlePhone phone) {
        if (UiUtils.isActivityAlive(parent.transmitter.getActivity())) {
            // ACTION_CALL places the call directly rather than opening the dialer; for example, a
            // getXh value of 123 gives the URI tel:123.
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone.getXh()));
            parent.transmitter.startActivity(callIntent);
        }
    }

    @Override
    public void onError(TaskError error) {
        if (UiUtils.isActivityAlive(parent.transmitter.getActivity())) {
            parent.transmitter.loadingDialog.showMessage(parent.transmitter.getActivity().getString(LifeServiceStringIds.call_failed));
        }
    }
}
