/*
 * Reports the user's location and device details to the app/user/update path under
 * ApiConfig.publicUrl. deliverResult builds a JSON object with the city code, GPS coordinates, app
 * version, a model/SDK/release string, platform 0, channel and udid. It stores that object's text
 * through AppPrefs.setUserInfo, then POSTs it, encrypted by CryptoUtils, as the "info" parameter.
 * The reply is parsed as ApiResponse<Object> through UserInfoUpdateType.
 */
package com.uc.searchbox.engine.userreport;

import android.content.Context;
import android.os.Build;

import com.uc.searchbox.baselib.config.AppPrefs;
import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.CryptoUtils;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.AppVersion;
import com.uc.searchbox.baselib.util2.CommonParams;
import com.uc.searchbox.engine.request.ApiConfig;
import com.uc.searchbox.engine.request.ApiTask;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoUpdate extends ApiTask<Object> {
    private double gpsLon;
    private double gpsLat;
    private String cityCode;

    public UserInfoUpdate(double gpsLon, double gpsLat, String cityCode, JsonTaskCallback<Object> callback) {
        super(callback);
        this.gpsLon = gpsLon;
        this.gpsLat = gpsLat;
        this.cityCode = cityCode;
    }

    @Override
    protected String getBaseUrl() {
        return ApiConfig.publicUrl;
    }

    @Override
    public void deliverResult(Object requestObj) {
        JSONObject json = new JSONObject();
        // json.put throws JSONException on a NaN or infinite double. That skips the keys after it,
        // and the partly built object is still stored and sent.
        try {
            Context context = AppState.getAppContext();
            json.put("cityCode", cityCode);
            json.put("gpsLon", gpsLon);
            json.put("gpsLat", gpsLat);
            json.put("cver", AppVersion.getVersionName(context));
            // For example, model "M1" with SDK 30 and release "11" gives "M1_30_11".
            json.put("os", Build.MODEL + "_" + android.os.Build.VERSION.SDK_INT + "_" + android.os.Build.VERSION.RELEASE);
            json.put("platform", 0);
            json.put("channel", CommonParams.getChannel(context));
            json.put("udid", CommonParams.getUtdid(context));
        } catch (JSONException e) {
        }
        // The plain JSON is saved before the request goes out, so it is stored even if the post
        // fails. Only the sent copy is encrypted.
        AppPrefs.setUserInfo(AppState.getAppContext(), json.toString());
        RequestParams params = new RequestParams();
        params.put("info", CryptoUtils.encrypt(json.toString()));
        sendPost(requestObj, params, null);
    }

    @Override
    protected String getPath() {
        return "app/user/update";
    }

    @Override
    protected Type getResponseType() {
        return new UserInfoUpdateType(this).getType();
    }

}
