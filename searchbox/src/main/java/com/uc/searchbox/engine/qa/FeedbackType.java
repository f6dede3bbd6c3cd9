/*
 * Gives Gson the raw JsonResponse type, with no element type, for FeedbackRequest replies.
 */
package com.uc.searchbox.engine.qa;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.baselib.task.JsonResponse;

class FeedbackType extends TypeToken<JsonResponse> {
}
