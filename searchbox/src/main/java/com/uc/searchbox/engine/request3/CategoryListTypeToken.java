/*
 * Captures the Gson type ApiResponse<CategoryList> for CategoryListTask.getResponseType and keeps
 * a reference to the task that created it.
 */
package com.uc.searchbox.engine.request3;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.service.CategoryList;
import com.uc.searchbox.engine.request.ApiResponse;

class CategoryListTypeToken extends TypeToken<ApiResponse<CategoryList>> {
    final CategoryListTask task;

    CategoryListTypeToken(CategoryListTask categoryListTask) {
        this.task = categoryListTask;
    }
}
