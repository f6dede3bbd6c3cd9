/*
 * Gives Gson the AccountInfo type for reading stored account JSON.
 */
package com.uc.searchbox.lifeservice.login;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.account.AccountInfo;

final class AccountInfoTypeToken extends TypeToken<AccountInfo> {
}
