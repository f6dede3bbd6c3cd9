package com.uc.searchbox.skin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.baselib.config.AppPrefs;
import com.uc.searchbox.baselib.task.GsonProvider;
import com.uc.searchbox.engine.dto.SearchResultDto;

/**
 * The home screen's skin, from the cloud config's "skin_conf": background colour in image, status
 * bar colour in author, logo URL in rating, share image in price.
 */
public class SkinConfig {

    public static SearchResultDto getActiveSkin(Context context) {
        String data = AppPrefs.getSkinData(context);
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            return GsonProvider.getGson().fromJson(data, SearchResultDto.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Loads the active skin's images into the image cache, so the home screen shows them at once.
     */
    public static void syncSkinList(Context context) {
        SearchResultDto skin = getActiveSkin(context);
        if (skin != null && ImageLoader.getInstance().isInited()) {
            for (String url : new String[] {skin.getRating(), skin.getPrice()}) {
                if (!TextUtils.isEmpty(url)) {
                    ImageLoader.getInstance().loadImage(url, null);
                }
            }
        }
    }

    /**
     * null for an empty or unreadable colour.
     */
    public static Integer parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Gives the status bar the skin's colour again, after a screen has tinted it otherwise.
     */
    public static void applySkinColor(Activity activity) {
        if (activity == null) {
            return;
        }
        SearchResultDto skin = getActiveSkin(activity);
        Integer color = skin == null ? null : parseColor(skin.getAuthor());
        if (color != null) {
            StatusBarTint.getInstance().setColor(color);
        }
    }
}
