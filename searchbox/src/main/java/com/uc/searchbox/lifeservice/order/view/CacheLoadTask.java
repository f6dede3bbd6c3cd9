/*
 * Reads the cached service list for the current user, parses the JSON with Gson and posts the
 * result to the dialog's handler as message 201 with arg1 0. ServiceListCallback posts the same
 * code with arg1 1, so the handler can tell cached data from fresh data.
 */
package com.uc.searchbox.lifeservice.order.view;

import android.os.Message;
import android.text.TextUtils;

import com.uc.searchbox.baselib.cache.CacheManager;
import com.uc.searchbox.baselib.cache.Query;
import com.uc.searchbox.baselib.task.GsonProvider;
import com.uc.searchbox.engine.dto.service.ServiceList;
import com.uc.searchbox.lifeservice.login.LoginHelper;

class CacheLoadTask implements Runnable {
    final OrderCreateDialog dialog;

    CacheLoadTask(OrderCreateDialog d) {
        dialog = d;
    }

    @Override
    public void run() {

        // The cache key joins a fixed prefix with the user id, the same key CacheSaveTask writes,
        // so each user reads only their own saved list.
        String json = (String) new Query<>(CacheManager.getInstance(), "service_list_menu" + LoginHelper.getUserId()).getResult();

        if (!TextUtils.isEmpty(json)) {
            ServiceList list = (ServiceList) GsonProvider.getGson().fromJson(json, new ServiceListTypeToken(this).getType());
            // Nothing is sent when parsing yields null or the dialog has no handler.
            if (list != null && dialog.handler != null) {
                Message msg = dialog.handler.obtainMessage(201);
                msg.obj = list;
                msg.arg1 = 0;
                dialog.handler.sendMessage(msg);
            }
        }
    }
}
