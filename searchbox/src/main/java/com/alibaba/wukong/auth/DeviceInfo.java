package com.alibaba.wukong.auth;

/**
 * The app's secret, which the deprecated logins send.
 */
@Deprecated
public class DeviceInfo {
    private final String appSecret;

    public DeviceInfo(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getAppSecret() {
        return appSecret;
    }
}
