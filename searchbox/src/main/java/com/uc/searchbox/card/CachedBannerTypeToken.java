/*
 * Gson type token for Banner, made by BannerCallback to read back the banner JSON it saved.
 */
package com.uc.searchbox.card;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.Banner;

class CachedBannerTypeToken extends TypeToken<Banner> {
    final BannerCallback owner;
    
    CachedBannerTypeToken(BannerCallback callback) {
        owner = callback;
    }
}
