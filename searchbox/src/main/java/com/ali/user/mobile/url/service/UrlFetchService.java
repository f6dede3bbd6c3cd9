/*
 * Looks up a gateway page address for a scene and an environment string.
 */
package com.ali.user.mobile.url.service;

import com.alipay.aliusergw.biz.shared.processer.common.vo.H5UrlRes;

public interface UrlFetchService {
    H5UrlRes foundH5urls(String scene, String envJson);
}
