/*
 * Groups two enums of fixed category names, one for users and one for statuses, under a
 * BaseOpenAPI subclass whose protected constructor passes null for all three superclass arguments.
 */
package com.uc.searchbox.commonui.share.sina.openapi.legacy;

import com.uc.searchbox.commonui.share.sina.openapi.BaseOpenAPI;

public class SuggestionsAPI extends BaseOpenAPI {

    protected SuggestionsAPI() {
        super(null, null, null);
    }

    public static enum USER_CATEGORY {
        DEFAULT, ent, hk_famous, model, cooking, sports, finance, tech, singer, writer, moderator, medium, stockplayer
    };

    public static enum STATUSES_TYPE {
        ENTERTAINMENT, FUNNY, BEAUTY, VIDEO, CONSTELLATION, LOVELY, FASHION, CARS, CATE, MUSIC
    }
}
