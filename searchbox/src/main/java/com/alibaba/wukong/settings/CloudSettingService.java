package com.alibaba.wukong.settings;

import com.alibaba.wukong.Callback;
import java.util.List;

/**
 * Settings kept on the server per user: read, write and listen.
 */
public interface CloudSettingService {

    void updateString(String module, String key, String value, CloudSetting.EffectScopeType effectScope, Callback<CloudSetting> callback);

    void getString(String module, String key, Callback<String> callback);

    void getSettings(String[] modules, String[] keys, Callback<List<CloudSetting>> callback);

    void updateWKSetting(WKSettingType type, String value, Callback<Void> callback);

    void getWKSetting(WKSettingType type, Callback<String> callback);

    void addCloudSettingListener(CloudSettingListener listener);

    void removeCloudSettingListener(CloudSettingListener listener);

    /**
     * The settings the SDK itself uses.
     */
    enum WKSettingType {
        LOCALE, XPN
    }
}
