/*
 * Fetches the search-engine extraction rules from the relative path "config/search" with a GET
 * that carries no extra parameters, and caches them. The response is read as a TaskResponse
 * wrapping a list of SearchEngineExtractJS. On success the list is re-serialized to JSON with the
 * common Gson instance and saved in CorePreference, along with the time of the save.
 */
package com.uc.searchbox.search.engine.task;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.baselib.engine.BaseTask;
import com.uc.searchbox.baselib.task.GsonHelper;
import com.uc.searchbox.baselib.task.TaskCallback;
import com.uc.searchbox.baselib.task.TaskResponse;
import com.uc.searchbox.baselib.utils.LibConfigs;
import com.uc.searchbox.search.engine.dto.SearchEngineExtractJS;
import com.uc.searchbox.search.preference.CorePreference;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 获取搜索引擎默认搜索词提取信息PZ<br/>
 *
 */
public class GetSEExtractJSTask extends BaseTask<ArrayList<SearchEngineExtractJS>> {

    public GetSEExtractJSTask(TaskCallback<ArrayList<SearchEngineExtractJS>> callback) {
        super(callback);
    }

    @Override
    public void execute(Object tag) {
        get(tag, null, null);
    }

    @Override
    protected Type getDeserializeType() {
        return new TypeToken<TaskResponse<ArrayList<SearchEngineExtractJS>>>() {
        }.getType();
    }

    @Override
    protected String getPartialUrl() {
        return "config/search";
    }

    @Override
    protected void handleTaskSuccess(ArrayList<SearchEngineExtractJS> data) {
        // A null list leaves both the cached rules and the check time untouched.
        if (data != null) {
            CorePreference.setSEExtractJS(LibConfigs.APP_CONTEXT, GsonHelper.GetCommonGson().toJson(data));
            // The timestamp is written only together with the rules, so it records when the cached
            // rules were last replaced.
            CorePreference.setSEJSCheckTime(LibConfigs.APP_CONTEXT, System.currentTimeMillis());
        }
    }
}
