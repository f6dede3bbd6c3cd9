/*
 * Gson TypeToken subclass that captures the TokenInfo type for Gson calls taking a Type.
 */
package com.uc.searchbox.lifeservice.login;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.account.TokenInfo;

final class TokenInfoTypeToken extends TypeToken<TokenInfo> {
}
