/*
 * A Gson TypeToken for JsonResponse<Object> that DeviceTokenUploadTask uses as its response type;
 * it keeps a reference to that task.
 */
package com.uc.searchbox.push;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.baselib.task.JsonResponse;

class DeviceTokenTypeToken extends TypeToken<JsonResponse<Object>> {

    final DeviceTokenUploadTask task;
    
    DeviceTokenTypeToken(DeviceTokenUploadTask task) {
        this.task = task;
    }
}
