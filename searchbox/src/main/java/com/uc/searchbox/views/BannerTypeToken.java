/*
 * Gives Gson the Banner type for parsing cached banner JSON.
 */
package com.uc.searchbox.views;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.Banner;

class BannerTypeToken extends TypeToken<Banner> {
}
