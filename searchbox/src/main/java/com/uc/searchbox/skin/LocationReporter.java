/*
 * Sends a UserInfoUpdate for a location only when the city code, app version or channel differs
 * from the user info JSON stored in AppPrefs.
 */
package com.uc.searchbox.skin;

import android.text.TextUtils;

import com.uc.searchbox.baselib.config.AppPrefs;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.AppVersion;
import com.uc.searchbox.baselib.util2.CommonParams;
import com.uc.searchbox.engine.userreport.UserInfoUpdate;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationReporter {
    public static void reportLocationIfChanged(double longitude, double latitude, String cityCode) {
        boolean isChanged = true;
        //检查用户信息是否存在

        String info = AppPrefs.getUserInfo(AppState.getAppContext());
        JSONObject jsonInfo;
        try {
            // With no stored info, isChanged stays true and the update is sent.
            if (!TextUtils.isEmpty(info)) {
                jsonInfo = new JSONObject(info);
                // getString throws JSONException when a key is absent. The catch then skips the
                // update entirely.
                String oldCityCode = jsonInfo.getString("cityCode");
                String oldCver = jsonInfo.getString("cver");
                String oldChannel = jsonInfo.getString("channel");
                // The location counts as unchanged only if all three hold: a non-empty stored city
                // code equal to cityCode, a stored cver that is empty or equal to the current
                // version name, and a stored channel that is empty or equal to the current
                // channel. A null cityCode therefore always counts as changed.
                if (!TextUtils.isEmpty(oldCityCode) && oldCityCode.equals(cityCode)
                        && (TextUtils.isEmpty(oldCver) || oldCver.equals(AppVersion.getVersionName(AppState.getAppContext())))
                        && (TextUtils.isEmpty(oldChannel) || oldChannel.equals(CommonParams.getChannel(AppState.getAppContext())))) {
                    isChanged = false;
                }
            }

            if (isChanged) {
                // The request is built and deliverResult is called with null; no result is read
                // back here.
                new UserInfoUpdate(longitude, latitude, cityCode, null).deliverResult(null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
