/*
 * Gson TypeToken that captures the ExtraInfo type for parsing; this class does not use the user
 * center fragment it holds.
 */
package com.uc.searchbox.lifeservice.fragment;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.account.ExtraInfo;

class ExtraInfoTypeToken extends TypeToken<ExtraInfo> {
    final UserCenterFragment fragment;

    ExtraInfoTypeToken(UserCenterFragment userCenterFragment) {
        this.fragment = userCenterFragment;
    }
}
