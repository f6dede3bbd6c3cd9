/*
 * Captures JsonResponse<String> as a Gson TypeToken so the generic argument survives erasure.
 */
package com.uc.searchbox.engine.qa;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.baselib.task.JsonResponse;

class ActivationHolderType extends TypeToken<JsonResponse<String>> {
}
