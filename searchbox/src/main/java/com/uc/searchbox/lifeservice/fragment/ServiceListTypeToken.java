/*
 * Gson type token that captures PageListDto<String>, so the generic page type survives erasure
 * during deserialization.
 */
package com.uc.searchbox.lifeservice.fragment;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.account.PageListDto;

class ServiceListTypeToken extends TypeToken<PageListDto<String>> {

    final ServiceListFragment fragment;

    ServiceListTypeToken(ServiceListFragment fragment) {
        this.fragment = fragment;
    }
}
