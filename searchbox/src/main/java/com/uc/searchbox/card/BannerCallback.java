/*
 * Handles the result of the banner request for a CardManager. A successful result is shown at once
 * through the owner and also saved as JSON in AppPrefs. A failed request falls back to the last
 * saved banner, if there is one. So once any request has succeeded, later failures still show a
 * banner.
 */
package com.uc.searchbox.card;

import android.text.TextUtils;

import com.uc.searchbox.baselib.task.GsonProvider;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.engine.dto.Banner;
import com.uc.searchbox.prefs.AppPrefs;

/**
 * Each instance is bound to one CardManager, which receives every banner this callback produces.
 */
class BannerCallback extends JsonTaskCallback {
    final CardManager owner;
    
    BannerCallback(CardManager card) {
        owner = card;
    }
    
    @Override
    public void onSuccess(Object data) {
        Banner banner = (Banner) data;
        cacheBanner(banner);
    }

    /**
     * The banner is handed to the owner first and only then saved as JSON. Each success therefore
     * replaces the fallback that onError reads.
     */
    public void cacheBanner(Banner banner) {
        owner.addBannerCard(banner);
        // Cache banner.
        AppPrefs.setBannerJson(GsonProvider.getGson().toJson(
                banner));
    }

    @Override
    public void onError(TaskError error) {
        // An empty or absent cached string means no banner was ever saved, and in that case
        // nothing is added.
        String json = AppPrefs.getBannerJson();
        if (!TextUtils.isEmpty(json)) {
            // The token carries the Banner type so Gson can rebuild the exact class that was saved
            // on success.
            CachedBannerTypeToken token = new CachedBannerTypeToken(this);
            Banner banner = (Banner) GsonProvider.getGson()
                    .fromJson(json, token.getType());
            owner.addBannerCard(banner);
        }
    }
}
