/*
 * Serializes a service list to JSON with Gson and stores it under the same per-user key that
 * CacheLoadTask reads, so a later load can restore it.
 */
package com.uc.searchbox.lifeservice.order.view;

import com.uc.searchbox.baselib.cache.CacheManager;
import com.uc.searchbox.baselib.task.GsonProvider;
import com.uc.searchbox.engine.dto.service.ServiceList;
import com.uc.searchbox.lifeservice.login.LoginHelper;

class CacheSaveTask implements Runnable {
    final OrderCreateDialog dialog;
    final ServiceList list;

    CacheSaveTask(OrderCreateDialog dialog, ServiceList list) {
        this.dialog = dialog;
        this.list = list;
    }

    @Override
    public void run() {
        String json = GsonProvider.getGson().toJson(list);
        CacheManager.getInstance().put("service_list_menu" + LoginHelper.getUserId(), json);
    }
}
