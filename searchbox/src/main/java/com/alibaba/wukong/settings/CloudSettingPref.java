/*
 * Persists cloud settings per signed-in user in SharedPreferences and reads them back. Each
 * setting is stored as a JSON string under its module name joined to its key, and a separate long
 * holds the settings version. merge and bulkMerge write entries and then hand the changed settings
 * to CloudSettingEventPoster; queryCloudSetting and querySettings parse entries back into
 * CloudSettingImpl. The file is opened lazily through getPref and resetPreferences from the latest
 * AuthInfo, and most methods return false, null or 0 when none can be opened.
 */
package com.alibaba.wukong.settings;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wukong.auth.AuthInfo;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.utils.AndroidTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudSettingPref {
    private static final String TAG = "CloudSettingPref";

    private static final String CLOUD_SETTING_PREFIX = "wk_im_cloud_";
    private static final String CLOUD_SETTING_VERSION = "wk_im_cloud_ver";
    private static final String CLOUD_SETTING_NAME_MODULE = "module";
    private static final String CLOUD_SETTING_NAME_KEY = "key";
    private static final String CLOUD_SETTING_NAME_VALUE = "value";
    private static final String CLOUD_SETTING_NAME_EFFECT_SCOPE = "effectScope";

    /**
     * Cached per-user file; stays null until resetPreferences finds a signed-in user, so getPref
     * repeats that lookup on every call until then.
     */
    private SharedPreferences mCloudSettingPref;


    public static CloudSettingPref getInstance() {
        return InstanceHolder.sInstance;
    }
    private static class InstanceHolder {
        private final static CloudSettingPref sInstance = new CloudSettingPref();
    }

    /**
     * Returns false without writing when no file is open or module or key is empty. Example:
     * module "im" and key "font" are stored under the single key "imfont".
     */
    private boolean updateCloudSettingValue(String module, String key, String value) {
        boolean ret = false;
        final SharedPreferences cloudSettingPref = getPref();
        if(null == cloudSettingPref) {
            Log.d(TAG, "cloudSettingPref is invalid");
        } else if (TextUtils.isEmpty(module) || TextUtils.isEmpty(key)) {
            Log.d(TAG, "param error: key is null");
        } else {
            final SharedPreferences.Editor editor = cloudSettingPref.edit();
            String cloudSettingKey = module + key;
            editor.putString(cloudSettingKey, value);
            // Routed through apply, so on newer API levels a true return means only that the edit
            // was queued.
            apply(editor);
            ret = true;
        }
        return ret;
    }

    private String getCloudSettingValue(String module, String key) {
        // An empty string, not null, signals a miss or an error; fromJsonString turns it into
        // null.
        String ret = "";
        final SharedPreferences pref = getPref();
        if(null == pref) {
            Log.d(TAG, "cloudSettingPref is invalid");
        } else if (TextUtils.isEmpty(module) || TextUtils.isEmpty(key)) {
            Log.d(TAG, "param error: key is null");
        } else {
            String cloudSettingKey = module + key;
            ret = pref.getString(cloudSettingKey, "");
        }
        return ret;
    }

    /**
     * Returns false for a null setting, one that fails to serialize, or one that cannot be stored.
     * Otherwise it stores the setting and notifies listeners with a one-element list.
     */
    public boolean merge(CloudSetting cloudSetting) {
        boolean result = false;
        // toJsonString returns null for a null setting, so the emptiness check also stops a null
        // argument before getModuleName is called.
        String jsonString = toJsonString(cloudSetting);
        if(!TextUtils.isEmpty(jsonString)
                && updateCloudSettingValue(cloudSetting.getModuleName(), cloudSetting.getKey(), jsonString)) {
            CloudSettingEventPoster.getInstance().onChanged(cloudSetting);
            result = true;
        }
        return result;
    }

    public boolean bulkMerge(ArrayList<CloudSetting> cloudSettings) {
        boolean result = false;
        // Returns true for any non-empty list, even when some entries fail to serialize or store,
        // and listeners receive the whole list including those entries.
        if(null != cloudSettings && !cloudSettings.isEmpty()) {
            result = true;
            for(CloudSetting cs : cloudSettings) {
                String jsonString = toJsonString(cs);
                if(!TextUtils.isEmpty(jsonString)) {
                    updateCloudSettingValue(cs.getModuleName(), cs.getKey(), jsonString);
                }
            }
            CloudSettingEventPoster.getInstance().onChanged(cloudSettings);
        } else {
            Log.d(TAG, "bulkMerge cloudSetting is empty");
        }
        return result;
    }

    /**
     * Writes the four fields under the names module, key, value and effectScope, with the scope as
     * its integer value; fromJsonString reads the same names back. A JSONException is printed and
     * yields null.
     */
    private String toJsonString(CloudSetting cloudSetting) {
        String result = null;
        if(null != cloudSetting) {
            JSONObject obj;
            try {
                obj = new JSONObject();
                obj.put(CLOUD_SETTING_NAME_MODULE, cloudSetting.getModuleName());
                obj.put(CLOUD_SETTING_NAME_KEY, cloudSetting.getKey());
                obj.put(CLOUD_SETTING_NAME_VALUE, cloudSetting.getValue());
                obj.put(CLOUD_SETTING_NAME_EFFECT_SCOPE, cloudSetting.getEffectScope().toValue());
                result = obj.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public CloudSetting queryCloudSetting(String module, String key) {
        CloudSetting result = null;
        if (TextUtils.isEmpty(module) || TextUtils.isEmpty(key)) {
            Log.d(TAG, "param error: key is null");
        } else {
            String jsonSetting = getCloudSettingValue(module, key);
            result = fromJsonString(jsonSetting);
        }
        return result;
    }

    /**
     * A missing field or a wrong type throws JSONException, which is printed and returns null, so
     * a malformed entry reads as absent.
     */
    private CloudSettingImpl fromJsonString(String jString) {
        CloudSettingImpl result = null;
        if(!TextUtils.isEmpty(jString)) {
            try {
                JSONObject obj = new JSONObject(jString);
                CloudSettingImpl parsed = new CloudSettingImpl();
                parsed.mModuleName = obj.getString(CLOUD_SETTING_NAME_MODULE);
                parsed.mKey = obj.getString(CLOUD_SETTING_NAME_KEY);
                parsed.mValue= obj.getString(CLOUD_SETTING_NAME_VALUE);
                parsed.mEffectScope = CloudSetting.EffectScopeType.fromValue(obj.getInt(CLOUD_SETTING_NAME_EFFECT_SCOPE));
                result = parsed;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns null for null arrays, arrays of different lengths or no open file. Otherwise the
     * list holds only pairs that were found and parsed, so positions need not match the input:
     * modules {"im","ui"} with keys {"font",""} give at most one setting.
     */
    public List<CloudSetting> querySettings(String[] moduleNames, String[] keys) {
        if (moduleNames == null || keys == null || moduleNames.length != keys.length)
            return null;
        SharedPreferences pref = getPref();
        if (pref == null) {
            Log.d(TAG, "cloudSettingPref is invalid");
            return null;
        }

        List<CloudSetting> ret = new ArrayList<CloudSetting>();
        for (int i = 0, len = moduleNames.length; i < len; i++) {
            if (TextUtils.isEmpty(moduleNames[i]) || TextUtils.isEmpty(keys[i]))
                continue;

            String moduleKey = moduleNames[i] + keys[i];
            CloudSettingImpl impl = fromJsonString(pref.getString(moduleKey, null));
            if (impl != null) {
                ret.add(impl);
            }
        }

        return ret;
    }

/**
 * The version lives in the same per-user file under its own key, so it follows whichever user is
 * signed in.
 */
public boolean updateVersion(long version){
    boolean ret = false;
    SharedPreferences cloudSettingPref = getPref();
    if(null == cloudSettingPref) {
        Log.d(TAG, "cloudSettingPref is invalid");
    } else {
        ret = true;
        final SharedPreferences.Editor editor = cloudSettingPref.edit();
        editor.putLong(CLOUD_SETTING_VERSION, version);
        apply(editor);
    }
    return ret;
}

    public long getVersion() {
        long ret = 0;
        SharedPreferences cloudSettingPref = getPref();
        if(null == cloudSettingPref) {
            Log.d(TAG, "cloudSettingPref is invalid");
        } else {
            ret = cloudSettingPref.getLong(CLOUD_SETTING_VERSION, 0);
        }
        return ret;
    }

    private SharedPreferences getPref() {
        return (null == mCloudSettingPref) ? resetPreferences() : mCloudSettingPref;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void apply(SharedPreferences.Editor edit) {
        // Editor.apply exists from Gingerbread on and writes asynchronously; older levels fall
        // back to the blocking commit.
        if (AndroidTools.isCompatibleApiLevel(Build.VERSION_CODES.GINGERBREAD))
            edit.apply();
        else
            edit.commit();
    }

    /**
     * Synchronized so concurrent calls do not interleave lookup and assignment. With no AuthInfo
     * or an open id of 0 the cache is cleared to null; otherwise the file name is the prefix, open
     * id, "@" and domain, e.g. open id 42 and domain d give wk_im_cloud_42@d.
     */
    public synchronized SharedPreferences resetPreferences() {
        AuthInfo authInfo = AuthService.getInstance().latestAuthInfo();
        if (null == authInfo || authInfo.getOpenId() == 0) {
            mCloudSettingPref = null;
        } else {
            final String useCloudSettingPrefName = CLOUD_SETTING_PREFIX + authInfo.getOpenId()
                    + "@" + authInfo.getDomain();
            mCloudSettingPref = AuthService.getInstance().mContext.getSharedPreferences(
                    useCloudSettingPrefName, Context.MODE_PRIVATE);
        }
        return mCloudSettingPref;
    }

}
