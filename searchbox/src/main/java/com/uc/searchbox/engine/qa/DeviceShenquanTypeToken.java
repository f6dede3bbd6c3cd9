/*
 * Gson type token describing a JsonResponse that carries a String, stored together with its owning
 * DeviceShenquanRequest.
 */
package com.uc.searchbox.engine.qa;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.baselib.task.JsonResponse;

class DeviceShenquanTypeToken extends TypeToken<JsonResponse<String>> {
    final DeviceShenquanRequest owner;

    DeviceShenquanTypeToken(DeviceShenquanRequest ownerArg) {
        super();
        this.owner = ownerArg;
    }
}
