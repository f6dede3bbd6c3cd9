/*
 * Fetches the service category list from the public o2o base URL and keeps a copy of its data
 * object on disk. deliverResult sends a GET with the stored smToken and withHighFreq=true.
 * parseResponse compares the data object's version with the one recorded under "category_info_db"
 * and writes the data JSON to the file given by CategoryInfoLoader only when the server's version
 * is higher. On every path parseResponse finishes by sending a message with what 0 and a null
 * object, whether or not the file changed.
 */
package com.uc.searchbox.engine.request3;

import android.content.Context;
import android.util.Log;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.FileUtils;
import com.uc.searchbox.baselib.util2.Logger;
import com.uc.searchbox.engine.dto.service.CategoryList;
import com.uc.searchbox.engine.request.ApiConfig;
import com.uc.searchbox.engine.request.ApiTask;
import com.uc.searchbox.prefs.LifeServicePrefs;
import com.uc.searchbox.skin.CategoryInfoLoader;
import com.uc.searchbox.skin.VersionStore;

import java.io.File;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryListTask extends ApiTask<CategoryList> {
    public CategoryListTask(JsonTaskCallback<CategoryList> jsonTaskCallback) {
        super(jsonTaskCallback);
    }

    @Override
    public void deliverResult(Object obj) {
        // Params are rebuilt on every delivery and the token is read from prefs at that moment, so
        // a token that changed after the task was created is still used.
        RequestParams requestParams = new RequestParams();
        requestParams.put("smToken", LifeServicePrefs.getSmToken(AppState.getAppContext()));
        requestParams.put("withHighFreq", "true");
        sendGet(obj, requestParams, null);
    }

    @Override
    protected String getPath() {
        return "service/category";
    }

    @Override
    protected Type getResponseType() {
        // A fresh token is made on each call; Gson reads ApiResponse<CategoryList> from its
        // generic superclass.
        return new CategoryListTypeToken(this).getType();
    }

    @Override
    protected String getBaseUrl() {
        return ApiConfig.o2oPublicUrl;
    }

    @Override
    protected void parseResponse(String response) {
        Log.d("GetAllCategoryTask", "result=" + response);
        // A null body skips all parsing and goes straight to the null result at the end.
        if (response != null) {
            try {
                Context appContext = AppState.getAppContext();
                JSONObject jSONObject = new JSONObject(response);
                // A non-zero errorCode sends the null result and returns without touching the
                // cached file.
                if (jSONObject.has("errorCode") && jSONObject.getInt("errorCode") != 0) {
                    sendMessage(obtainMessage(0, null));
                    return;
                }
                jSONObject = jSONObject.getJSONObject("data");
                if (jSONObject.has("version")) {
                    // Example: with version 3 stored, a server version of 4 rewrites the file and
                    // stores 4, while 3 writes nothing. With nothing stored, the default of -1
                    // lets any version of 0 or more through.
                    int i = jSONObject.getInt("version");
                    // Only rewrite the cached category file when the server has a newer version
                    if (i > VersionStore.getVersionInt(appContext, "category_info_db", -1)) {
                        File categoryInfoFile = CategoryInfoLoader.getCategoryInfoFile(appContext);
                        if (categoryInfoFile != null) {
                            FileUtils.writeStringToFile(jSONObject.toString(), categoryInfoFile);
                            // The version is saved only when a file was resolved, so a null file
                            // leaves the old version and a later response with the same version
                            // still qualifies.
                            VersionStore.setVersionInt(appContext, "category_info_db", i);
                        }
                    }
                }
            } catch (JSONException e) {
                // A malformed body or a missing "data" object ends up here and still reaches the
                // null result below.
                Logger.error("GetProvinceListTask", "parse json failed", e);
            }
        }
        sendMessage(obtainMessage(0, null));
    }
}
