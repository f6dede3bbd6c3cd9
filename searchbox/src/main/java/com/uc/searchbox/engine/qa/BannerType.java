/*
 * Gives Gson the JsonResponse<Banner> type that BannerRequest uses to parse replies.
 */
package com.uc.searchbox.engine.qa;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.baselib.task.JsonResponse;
import com.uc.searchbox.engine.dto.Banner;

class BannerType extends TypeToken<JsonResponse<Banner>> {
}
