/*
 * Holds the cloud settings on this device in a concurrent map keyed by "module/key", along with
 * the highest settings version seen. update stores each setting from a push, raises the version
 * only when the push carries a higher one, and tells the event poster which settings changed.
 * needUpdate compares a server answer's version against this cached version.
 */
package com.alibaba.wukong.auth;

import com.alibaba.wukong.idl.setting.models.CloudSettingModel;
import com.alibaba.wukong.idl.setting.models.CloudSettingPushModel;
import com.alibaba.wukong.settings.CloudSetting;
import com.alibaba.wukong.settings.CloudSettingEventPoster;
import com.alibaba.wukong.settings.CloudSettingImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The cloud settings known on this device, by module and key, and their version.
 */
public final class CloudSettingCache {
    private static final CloudSettingCache INSTANCE = new CloudSettingCache();

    /**
     * Key is module + "/" + key, so module "im" with key "sound" is stored under "im/sound".
     */
    private final Map<String, CloudSetting> mSettings = new ConcurrentHashMap<String, CloudSetting>();
    /**
     * Volatile so readers on other threads see the latest version without locking.
     */
    private volatile long mVersion;

    private CloudSettingCache() {
    }

    public static CloudSettingCache getInstance() {
        return INSTANCE;
    }

    public CloudSetting getSetting(String module, String key) {
        return mSettings.get(module + "/" + key);
    }

    /**
     * The arrays are read in pairs by index and must be at least as long as modules; pairs with no
     * cached setting are left out, so the result may be shorter or empty.
     */
    public List<CloudSetting> getSettings(String[] modules, String[] keys) {
        List<CloudSetting> result = new ArrayList<CloudSetting>();
        for (int i = 0; i < modules.length; i++) {
            CloudSetting setting = getSetting(modules[i], keys[i]);
            if (setting != null) {
                result.add(setting);
            }
        }
        return result;
    }

    public long getSettingVersion() {
        return mVersion;
    }

    public boolean needUpdate(CloudSettingResponse response) {
        // True when the answer's version is at least the cached one: cached 5 with an answer of 5
        // or 6 gives true, and 4 gives false.
        return response.mVersion >= mVersion;
    }

    /**
     * Keeps the settings of the push and tells the listeners.
     */
    public void update(CloudSettingPushModel model) {
        if (model == null || model.cloudSettings == null) {
            return;
        }
        ArrayList<CloudSetting> changed = new ArrayList<CloudSetting>();
        for (CloudSettingModel settingModel : model.cloudSettings) {
            // Models that fromModel turns into null are skipped and do not count as changed.
            CloudSettingImpl setting = CloudSettingImpl.fromModel(settingModel);
            if (setting != null) {
                mSettings.put(setting.getModuleName() + "/" + setting.getKey(), setting);
                changed.add(setting);
            }
        }
        // The version only ever increases: cached 7 and a push with latestVersion 5 keeps 7.
        if (model.latestVersion != null && model.latestVersion > mVersion) {
            mVersion = model.latestVersion;
        }
        // Called even when no setting converted, in which case the list is empty.
        CloudSettingEventPoster.getInstance().onChanged(changed);
    }
}
