package com.uc.searchbox.lifeservice.login;

import com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginRes;
import com.google.gson.reflect.TypeToken;

/**
 * Gives Gson the UnifyLoginRes type for reading stored login JSON.
 */
final class UnifyLoginResTypeToken extends TypeToken<UnifyLoginRes>{
}
