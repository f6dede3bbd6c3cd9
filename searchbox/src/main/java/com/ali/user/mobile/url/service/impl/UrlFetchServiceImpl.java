package com.ali.user.mobile.url.service.impl;

import com.ali.user.mobile.url.service.UrlFetchService;
import com.alipay.aliusergw.biz.shared.processer.common.H5UrlFacade;
import com.alipay.aliusergw.biz.shared.processer.common.vo.H5UrlRes;

/**
 * Asks the login gateway for the address of its page for a scene.
 */
public class UrlFetchServiceImpl implements UrlFetchService {
    private final H5UrlFacade facade = new H5UrlFacade();

    @Override
    public H5UrlRes foundH5urls(String scene, String envJson) {
        return facade.foundH5urls(scene);
    }
}
