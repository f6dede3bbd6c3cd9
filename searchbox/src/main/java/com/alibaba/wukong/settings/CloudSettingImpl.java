/*
 * Plain value holder implementing CloudSetting, built from a wire CloudSettingModel by fromModel
 * or filled field by field by same-package code such as CloudSettingPref.
 */
package com.alibaba.wukong.settings;

import com.alibaba.wukong.idl.setting.models.CloudSettingModel;

public class CloudSettingImpl implements CloudSetting {
    private static final long serialVersionUID = -3607572732006764845L;

    protected String mModuleName;
    protected String mKey;
    protected String mValue;
    protected CloudSetting.EffectScopeType mEffectScope;
    protected long mVersion;

    @Override
    public String getModuleName() {
        return mModuleName;
    }

    @Override
    public String getKey() {
        return mKey;
    }

    @Override
    public String getValue() {
        return mValue;
    }

    @Override
    public EffectScopeType getEffectScope() {
        return mEffectScope;
    }

    public static CloudSettingImpl fromModel(CloudSettingModel model) {
        // A null model yields null rather than an empty setting.
        if(null == model)
            return null;
        CloudSettingImpl cloudSetting = new CloudSettingImpl();
        cloudSetting.mModuleName = model.moduleName;
        cloudSetting.mKey = model.key;
        cloudSetting.mValue = model.settingValue;
        // A missing effectScope maps to UNKNOWN; otherwise the integer goes through
        // EffectScopeType.fromValue. mVersion is not copied and stays 0.
        cloudSetting.mEffectScope = (null == model.effectScope) ? CloudSetting.EffectScopeType.UNKNOWN : CloudSetting.EffectScopeType.fromValue(model.effectScope.intValue());
        return cloudSetting;
    }
}
