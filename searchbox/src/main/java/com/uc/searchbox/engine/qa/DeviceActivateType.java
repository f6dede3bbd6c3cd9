/*
 * Gives Gson the JsonResponse<Object> type used to parse DeviceActivateRequest replies.
 */
package com.uc.searchbox.engine.qa;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.baselib.task.JsonResponse;

class DeviceActivateType extends TypeToken<JsonResponse<Object>> {
}
