package com.alibaba.wukong.settings;

import com.alibaba.wukong.Callback;

/**
 * Reports only whether a setting was written, to a callback that takes no value.
 */
class WrappedCallback implements Callback<CloudSetting> {
    final CloudSettingServiceImpl service;
    final Callback<Void> callback;

    WrappedCallback(CloudSettingServiceImpl service, Callback<Void> callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onSuccess(CloudSetting result) {
        callback.onSuccess(null);
    }

    @Override
    public void onException(String code, String reason) {
        callback.onException(code, reason);
    }

    @Override
    public void onProgress(CloudSetting data, int progress) {
    }
}
