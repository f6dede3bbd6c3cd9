/*
 * Device and app identifiers that a request parameter object supplies for building SSO request
 * URLs.
 */
package com.taobao.android.ssologinwrapper.remote;

public interface ISsoRemoteRequestParam {
    String getApdid();

    String getAppKey();

    String getDeviceId();

    String getServerTime();

    String getTtid();

    String getUmidToken();
}
