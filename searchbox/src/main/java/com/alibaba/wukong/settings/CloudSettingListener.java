package com.alibaba.wukong.settings;

import java.util.List;

/**
 * Told when cloud settings change.
 */
public interface CloudSettingListener {

    void onCloudSettingChanged(List<CloudSetting> settings);
}
