/*
 * Downloads the city list from service/city on the o2o public base URL and caches it on disk
 * instead of handing it to the callback. parseResponse reads the reply's version and writes the
 * data object to the file from CityInfoLoader only when the reply is newer than the version stored
 * under city_info_db. It then records that version. Every path through parseResponse ends by
 * sending message 0 with a null object. VersionCheckTask reads the same stored key.
 */
package com.uc.searchbox.engine.request3;

import android.content.Context;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.FileUtils;
import com.uc.searchbox.baselib.util2.Logger;
import com.uc.searchbox.engine.dto.lbs.ProvinceList;
import com.uc.searchbox.engine.request.ApiConfig;
import com.uc.searchbox.engine.request.ApiTask;
import com.uc.searchbox.skin.CityInfoLoader;
import com.uc.searchbox.skin.VersionStore;

import java.io.File;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class ProvinceListTask extends ApiTask<ProvinceList> {
    public ProvinceListTask(JsonTaskCallback<ProvinceList> callback) {
        super(callback);
    }

    @Override
    public void deliverResult(Object tag) {
        RequestParams params = new RequestParams();
        // No token or other keys are sent; the request is an empty GET.
        sendGet(tag, params, null);
    }

    @Override
    protected String getPath() {
        return "service/city";
    }


    @Override
    protected Type getResponseType() {
        return new ProvinceListTypeToken(this).getType();
    }

    @Override
    protected String getBaseUrl() {
        // Uses the o2o public base URL instead of the default that ApiTask provides.
        return ApiConfig.o2oPublicUrl;
    }

    @Override
    protected void parseResponse(String response) {
        if(response != null){
            try {
                Context context = AppState.getAppContext();
                JSONObject jData = new JSONObject(response);
                // A non-zero errorCode skips saving; the message is still delivered.
                if(jData.has("errorCode") && jData.getInt("errorCode")!=0){
                    sendMessage(this.obtainMessage(0, null));
                    return;
                }
                // If data is missing, getJSONObject throws a JSONException, which is caught below,
                // so nothing is written but the final message is still sent.
                jData = jData.getJSONObject("data");
                if (jData.has("version")){
                    int nNewVersion = jData.getInt("version");
                    // An unstored version reads as -1, so the first reply with any version of 0 or
                    // more is written. Equal versions, for example 5 and 5, skip the write.
                    int nOldVersion = VersionStore.getVersionInt(context, "city_info_db", -1);
                    if (nNewVersion > nOldVersion){
                        File file = CityInfoLoader.getCityInfoFile(context);
                        // The version is stored only after the file write and only when a file
                        // exists, so a null file leaves the old version in place and the next
                        // reply is tried again.
                        if(file!=null){
                            FileUtils.writeString(jData.toString(), file);
                            VersionStore.setVersionInt(context, "city_info_db", nNewVersion);
                        }

                    }
                }
            } catch (JSONException e) {
                Logger.error("GetProvinceListTask", "parse json failed", e);
            }
        }

        // This message also fires for a null response and after a logged parse failure, so the
        // callback is reached in those cases too.
        sendMessage(this.obtainMessage(0, null));
    }
    
}
