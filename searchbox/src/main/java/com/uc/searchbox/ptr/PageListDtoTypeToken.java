/*
 * A Gson TypeToken that captures PageListDto<String>, so JSON can be parsed with its string
 * element type kept.
 */
package com.uc.searchbox.ptr;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.account.PageListDto;

class PageListDtoTypeToken extends TypeToken<PageListDto<String>> {

    final TestListFragment fragment;

    PageListDtoTypeToken(TestListFragment fragment) {
        super();
        this.fragment = fragment;

    }

}
