package com.uc.searchbox.engine.qa;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.baselib.task.JsonResponse;

/**
 * Gson type token for JsonResponse<String>, returned by the share request's getResponseType.
 */
class ShareQuestionTypeToken extends TypeToken<JsonResponse<String>> {
}
