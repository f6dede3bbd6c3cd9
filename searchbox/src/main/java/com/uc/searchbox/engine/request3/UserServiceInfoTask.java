/*
 * Reuses ServiceInfoTask with only the request path changed to "user/service/info"; the service id
 * and callback are handed straight to its constructor.
 */
package com.uc.searchbox.engine.request3;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.engine.dto.service.Service;

public class UserServiceInfoTask extends ServiceInfoTask {
    public UserServiceInfoTask(String serviceId, JsonTaskCallback<Service> jsonTaskCallback) {
        super(serviceId, jsonTaskCallback);
    }

    @Override
    protected String getPath() {
        return "user/service/info";
    }
}
