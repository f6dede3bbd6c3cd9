/*
 * Receives local broadcasts from screens that a row launched and applies them to the adapter's
 * pendingHolder. Each action is ignored when no holder is pending.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.uc.searchbox.engine.dto.service.Service;

class ServiceActionReceiver extends BroadcastReceiver {
    final UserServiceAdapter adapter;

    ServiceActionReceiver(UserServiceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.uc.action.LIMIT_PRICE".equals(intent.getAction())) {
            if (adapter.pendingHolder != null) {
                // Status 1 and the new price mark the service as discounted. The end time is the
                // current time in seconds plus the broadcast duration: a duration of 3600 ends the
                // offer an hour from now, while a missing duration of 0 ends it at once, so
                // updateDiscount hides it.
                adapter.pendingHolder.service.status = 1;
                adapter.pendingHolder.service.discountPrice = intent.getStringExtra("extra.limit_price");
                adapter.pendingHolder.service.discount = true;
                adapter.pendingHolder.service.discountEndTime = System.currentTimeMillis() / 1000 + intent.getLongExtra("extra.limit_duration", 0L);
                // A loadImage of false rebinds the text and state without reloading the pictures.
                adapter.bindMyService(adapter.pendingHolder, adapter.pendingHolder.service, false);
            }
        } else if ("com.uc.action.DELTE_SERVICE".equals(intent.getAction())) {
            if (adapter.pendingHolder != null) {
                adapter.removeObject(adapter.pendingHolder.service);
                adapter.notifyDataSetChanged();
            }
        } else if ("com.uc.action.EDIT_PRICE".equals(intent.getAction())) {
            if (adapter.pendingHolder != null) {
                adapter.pendingHolder.service.copy((Service) intent.getSerializableExtra("extra.service"));
                // The whole list is refreshed here, unlike the status change below, which rebinds
                // only the pending row.
                adapter.notifyDataSetChanged();
            }
        } else if ("com.uc.action.SERVICE_STATUS_CHANGED".equals(intent.getAction())) {
            if (adapter.pendingHolder != null) {
                adapter.pendingHolder.service.copy((Service) intent.getSerializableExtra("extra.service"));
                adapter.bindMyService(adapter.pendingHolder, adapter.pendingHolder.service, false);
            }
        }
    }
}
