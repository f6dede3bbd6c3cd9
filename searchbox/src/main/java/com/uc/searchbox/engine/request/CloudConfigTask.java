/*
 * Fetches the common cloud config, sending the last stored check code and a screen density tag. It
 * then decrypts the reply and copies each field present in "data" into AppPrefs; absent fields
 * leave their prefs untouched. A non-zero status only records the check time. Every path,
 * including decode failure, ends by posting message 0 with null, so callers learn that the task
 * finished, not that it succeeded, and read the results back from AppPrefs.
 */
package com.uc.searchbox.engine.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.uc.searchbox.baselib.config.AppPrefs;
import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.CryptoUtils;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.Logger;
import com.uc.searchbox.skin.VersionStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudConfigTask extends BaseTask<Object> {

    public CloudConfigTask(JsonTaskCallback<Object> callback) {
        super(callback);
    }

    @Override
    public void deliverResult(Object param) {
        RequestParams p = new RequestParams();
        // This is the check code stored at the end of the last full parse; when none is stored the
        // parameter is omitted.
        String code = VersionStore.getVersionString(AppState.getAppContext(), "cloud_config_ver", null);
        if (code != null) {
            p.put("code", code);
        }
        p.put("dpi", getScreenDensityTag());
        // Setting data=1 also stops BaseTask from adding format=json.
        p.put("data", 1);
        sendGet(param, p, null);
    }

    @Override
    protected String getPath() {
        return "config/common/";
    }

    @Override
    protected void parseResponse(String text) {
        try {
            // If decryption yields null, nothing is stored and no time is recorded, yet message 0
            // is still posted below.
            text = CryptoUtils.decrypt(text);
            if (text != null) {
                Context context = AppState.getAppContext();
                JSONObject json = new JSONObject(text);
                // non-zero status: only record the check time
                if (json.has("status") && json.getInt("status") != 0) {
                    AppPrefs.setCloudConfigTime(context, System.currentTimeMillis());
                    sendMessage(obtainMessage(0, null));
                    return;
                }
                // getJSONObject throws when "data" is absent. The catch then logs and falls
                // through to message 0, leaving the check code and time unchanged.
                JSONObject data = json.getJSONObject("data");
                // domain
                if (data.has("domain")) {
                    // Becomes BaseTask's base URL for later requests, including the next run of
                    // this task.
                    AppPrefs.setApiHost(context, data.getString("domain"));
                }

                // common search url
                if (data.has("search_api")) {
                    AppPrefs.setSearchApiHost(context, data.getString("search_api"));
                }

                // the search suggestion default hint
                if (data.has("search_holder")) {
                    AppPrefs.setHomeSearchHint(context, data.getString("search_holder"));
                }

                // the hot search url
                if (data.has("hot_api")) {
                    AppPrefs.setHotSearchUrl(context, data.getString("hot_api"));
                }

                // the hot search query time
                if (data.has("hot_query_time")) {
                    // The server sends seconds and the pref stores milliseconds, so 3600 becomes
                    // 3600000.
                    AppPrefs.setHotSearchTime(context, data.getLong("hot_query_time") * 1000);
                }

                // input suggestion URL
                if (data.has("sug_api")) {
                    AppPrefs.setSugUrl(context, data.getString("sug_api"));
                }

                // search bar hint
                if (data.has("search_empty_str")) {
                    AppPrefs.setSearchHint(context, data.getString("search_empty_str"));
                }

                // top search bar
                if (data.has("searchbar_hide")) {
                    AppPrefs.setBrowserTopHide(context, data.getInt("searchbar_hide"));
                }

                // bottom button bar
                if (data.has("buttombar_hide")) {
                    AppPrefs.setBrowserBottomHide(context, data.getInt("buttombar_hide"));
                }

                // change the behavior of I/O when in background
                if (data.has("back_access")) {
                    AppPrefs.setIoInBackground(context, data.getInt("back_access"));
                }

                // Feedback URL
                if (data.has("feedback_url")) {
                    AppPrefs.setFeedbackUrl(context, data.getString("feedback_url"));
                }

                // the statistics log sending period
                if (data.has("log_up_time")) {
                    // Converted from seconds to milliseconds, as with the hot search time.
                    AppPrefs.setStatMaxTime(context, data.getLong("log_up_time") * 1000);
                }

                // the statistics log count limit
                if (data.has("log_up_limit")) {
                    AppPrefs.setStatMaxCount(context, data.getInt("log_up_limit"));
                }

                // domain of "my" URL
                if (data.has("sm_domain")) {
                    AppPrefs.setMyDomain(context, data.getString("sm_domain"));
                }

                // the upgrade check time
                if (data.has("upgrade_check_time")) {
                    // Converted from seconds to milliseconds; the cancel check time below is
                    // handled the same way.
                    AppPrefs.setUpgradeCheckTime(context, data.getLong("upgrade_check_time") * 1000);
                }

                // the canceled upgrade check time
                if (data.has("upgrade_cancel_check_time")) {
                    AppPrefs.setUpgradeCancelCheckTime(context, data.getLong("upgrade_cancel_check_time") * 1000);
                }

                // the Parameter string of click to UC
                if (data.has("uc_param_str")) {
                    AppPrefs.setUcParamStr(context, data.getString("uc_param_str"));
                }

                // the default tab of camera scanner
                if (data.has("camera_scan_tab")) {
                    AppPrefs.setCameraScanTab(context, data.getInt("camera_scan_tab"));
                }

                // the fake notification tag
                if (data.has("awake")) {
                    AppPrefs.setFakeNotificationTag(context, data.getInt("awake"));
                }

                // the fake notification x
                if (data.has("awake_x")) {
                    AppPrefs.setFakeNotificationX(context, data.getInt("awake_x"));
                }

                // the fake notification y
                if (data.has("awake_y")) {
                    AppPrefs.setFakeNotificationY(context, data.getInt("awake_y"));
                }

                // the fake notification time
                if (data.has("awake_time")) {
                    AppPrefs.setFakeNotificationTime(context, data.getString("awake_time"));
                }

                // the fake notification content
                if (data.has("awake_content")) {
                    // Merged into the cached list rather than replacing it; see saveAwakeContent.
                    saveAwakeContent(context, data.getString("awake_content"));
                }

                // the skin data
                if (data.has("skin_conf")) {
                    // A skin whose id can't be normalized yields null and is not stored, so the
                    // previous skin data stays.
                    String skinConf = normalizeSkinConfig(data.getString("skin_conf"));
                    if (!TextUtils.isEmpty(skinConf)) {
                        AppPrefs.setSkinData(context, skinConf);
                    }
                }

                // the card pos update flag
                if (data.has("click_adjust")) {
                    AppPrefs.setCardSortFlag(context, data.getInt("click_adjust"));
                }

                // the session time
                if (data.has("session_time")) {
                    AppPrefs.setSessionTime(context, data.getInt("session_time"));
                }

                // storage the check code, can be null
                VersionStore.setVersionString(context, "cloud_config_ver", data.optString("check_code", null));
                // save last update time
                AppPrefs.setCloudConfigTime(context, System.currentTimeMillis());
            }
        } catch (JSONException e) {
            Logger.error("GetCloudConfigTask", "parse json failed", e);
        }

        // deliver dirty ok
        sendMessage(obtainMessage(0, null));
    }

    /**
     * Merges the server list into the cached one. A list of length 1 replaces cached slot 0, and a
     * list of length 2 replaces slots 0 and 1; other lengths are ignored, and empty content is
     * skipped. For example, cached [A,B,C] with config [X] becomes [X,B,C]. If either string isn't
     * a JSON array, the exception is printed and nothing is saved.
     */
    private void saveAwakeContent(Context context, String content) {
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONArray configAwakeContent = new JSONArray(content);
                // JSONArray.put at an index past the end pads with nulls, so an empty cached array
                // with config [X,Y] becomes [X,Y].
                JSONArray currentAwakeContent = new JSONArray(AppPrefs.getFakeNotificationContent(context));
                int length = configAwakeContent.length();
                // 长度为1的情况：替换缓存第一个
                // 长度为2的情况：替换缓存的两个
                if (length == 1) {
                    currentAwakeContent.put(0, configAwakeContent.get(0));
                    AppPrefs.setFakeNotificationContent(context, currentAwakeContent.toString());
                } else if (length == 2) {
                    currentAwakeContent.put(0, configAwakeContent.get(0));
                    currentAwakeContent.put(1, configAwakeContent.get(1));
                    AppPrefs.setFakeNotificationContent(context, currentAwakeContent.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps densityDpi to a tag: 160 or below gives "h", 240 to 319 gives "xh", and 320 and up
     * gives "xxh". Values from 161 to 239, such as 213, match no branch and keep the default "xh".
     */
    private String getScreenDensityTag() {
        WindowManager wm = (WindowManager) AppState.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        String position = "xh";
        if (dm.densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {
            position = "h";
        } else if (DisplayMetrics.DENSITY_HIGH <= dm.densityDpi && dm.densityDpi < DisplayMetrics.DENSITY_XHIGH) {
            position = "xh";
        } else if (dm.densityDpi >= DisplayMetrics.DENSITY_XHIGH) {
            position = "xxh";
        }
        return position;
    }

    // get rid of the leading zeros
    private String normalizeSkinConfig(String skinConf) {
        try {
            if (skinConf == null) {
                return null;
            }
            JSONObject json = new JSONObject(skinConf);
            json.put("id", Integer.valueOf(json.getString("id")).intValue());
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
