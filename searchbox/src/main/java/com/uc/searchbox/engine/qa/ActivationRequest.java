/*
 * Sends an activation report. deliverResult gathers device, network, location and app details into
 * a JSON object, encrypts it with CryptoUtils and posts it as the single "info" parameter to
 * app/activation on ApiConfig.publicUrl. The reply is read as ApiResponse<Object>. Both a
 * successful reply (cacheData) and an error whose status is 1 set the app-launched flag in
 * AppPrefs. Location and fingerprint come from the constructor, while the network type and device
 * identifiers are read at send time.
 */
package com.uc.searchbox.engine.qa;

import android.content.Context;
import android.os.Build;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.CryptoUtils;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskException;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.AppVersion;
import com.uc.searchbox.baselib.util2.CommonParams;
import com.uc.searchbox.baselib.util2.DeviceInfo;
import com.uc.searchbox.engine.request.ApiConfig;
import com.uc.searchbox.engine.request.ApiTask;
import com.uc.searchbox.prefs.AppPrefs;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivationRequest extends ApiTask<Object> {

    private int lac;
    private int cellId;
    private double gpsLon;
    private double gpsLat;
    private String address;
    private String cityCode;
    /**
     * Set in deliverResult rather than the constructor, so it holds the generation read when the
     * request is sent.
     */
    private int networkType;
    private String fingerprint;

	public ActivationRequest(int aLac, int aCid, double aGpsLon, double aGpsLat, String aAddress, String aCityCode,
                             String aFingerprint, JsonTaskCallback<Object> callback) {
		super(callback);
        lac = aLac;
        cellId = aCid;
        gpsLon = aGpsLon;
        gpsLat = aGpsLat;
        address = aAddress;
        cityCode = aCityCode;
        fingerprint = aFingerprint;
	}

    @Override
    protected String getBaseUrl() {
        return ApiConfig.publicUrl;
    }

	@Override
	protected String getPath() {
		return "app/activation";
	}

    @Override
    public void deliverResult(final Object tag) {
        JSONObject reqBody = new JSONObject();
        // A JSONException is swallowed, so the body is still sent with whatever keys were put
        // before the failure.
        try {
            Context context = AppState.getAppContext();
            reqBody.put("udid", CommonParams.getUtdid(context));
            reqBody.put("lac", lac);
            reqBody.put("cid", cellId);
            reqBody.put("channel", CommonParams.getChannel(context));
            reqBody.put("platform", 0);
            // Coordinates are sent as strings through String.valueOf; for example, 120.5 becomes
            // "120.5".
            reqBody.put("gpsLon", String.valueOf(gpsLon));
            reqBody.put("gpsLat", String.valueOf(gpsLat));
            reqBody.put("fingerprint", fingerprint);
            reqBody.put("sz", CommonParams.getScreenSize(context));
            reqBody.put("os", CommonParams.getOsName());
            reqBody.put("cver", AppVersion.getVersionName(context));

            networkType = DeviceInfo.getNetworkGeneration();
            // The MAC address is added only when the reported network generation is 3; for any
            // other value the key is absent.
            if (networkType == 3) {
                reqBody.put("mac", DeviceInfo.getMacAddress());
            }
            reqBody.put("ip", DeviceInfo.getPublicIp());
            reqBody.put("nw", networkType);
            reqBody.put("address", address);
            reqBody.put("cityCode", cityCode);
            reqBody.put("imei", DeviceInfo.getDeviceId());
            reqBody.put("manufacturer", Build.MANUFACTURER);
            reqBody.put("sn", Build.SERIAL);
        } catch (JSONException e) {

        }

        RequestParams params = new RequestParams();
        // The whole JSON text is encrypted into one value, so none of the fields travel as
        // separate request parameters.
        params.put("info", CryptoUtils.encrypt(reqBody.toString()));

        sendPost(tag, params, null);
    }

    @Override
	protected Type getResponseType() {
		return new ActivationParamsType().getType();
	}

    @Override
    protected void cacheData(final Object model) {
        // Ignores the parsed model; any successful response marks the app as launched.
        AppPrefs.setAppLaunched(AppState.getAppContext(), true);
    }

    @Override
    protected void onRequestError(TaskException e) {
        // Status 1 is handled like success and sets the same flag; any other error status leaves
        // it unchanged.
        if (e.status == 1) {
            AppPrefs.setAppLaunched(AppState.getAppContext(), true);
        }
    }
}
