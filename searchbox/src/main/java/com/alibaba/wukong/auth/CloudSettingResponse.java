/*
 * Wraps a setting model the server accepted, together with the settings version returned for it.
 * It answers the CloudSetting getters from the wrapped model, and toModel rebuilds it as a
 * one-setting push that CloudSettingCache.update can take.
 */
package com.alibaba.wukong.auth;

import com.alibaba.wukong.idl.setting.models.CloudSettingModel;
import com.alibaba.wukong.idl.setting.models.CloudSettingPushModel;
import com.alibaba.wukong.settings.CloudSetting;

import java.util.Collections;

/**
 * A setting the server accepted, with the settings version it now has.
 */
public class CloudSettingResponse implements CloudSetting {
    private final CloudSettingModel mModel;
    final long mVersion;

    CloudSettingResponse(CloudSettingModel model, long version) {
        mModel = model;
        mVersion = version;
    }

    @Override
    public String getModuleName() {
        return mModel.moduleName;
    }

    @Override
    public String getKey() {
        return mModel.key;
    }

    @Override
    public String getValue() {
        return mModel.settingValue;
    }

    @Override
    public EffectScopeType getEffectScope() {
        // A missing scope is reported as UNKNOWN rather than handed to fromValue.
        return mModel.effectScope == null ? EffectScopeType.UNKNOWN : EffectScopeType.fromValue(mModel.effectScope);
    }

    public CloudSettingPushModel toModel() {
        CloudSettingPushModel model = new CloudSettingPushModel();
        // Writes the version into the wrapped model itself, so the caller's model object changes
        // too.
        mModel.version = mVersion;
        // The list is a singleton and cannot be added to.
        model.cloudSettings = Collections.singletonList(mModel);
        model.latestVersion = mVersion;
        return model;
    }
}
