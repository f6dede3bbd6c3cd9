/*
 * Stand-in for the login gateway's page service, which can't be had: it answers the address of
 * the gateway's web page for a scene (such as "foundpassword") on the gateway's help host.
 */
package com.alipay.aliusergw.biz.shared.processer.common;

import com.alipay.aliusergw.biz.shared.processer.common.vo.H5UrlRes;

public class H5UrlFacade {

    public H5UrlRes foundH5urls(String scene) {
        H5UrlRes res = new H5UrlRes();
        if (scene == null || scene.length() == 0) {
            res.resultStatus = 3001;
            res.memo = "参数错误";
        } else {
            res.resultStatus = 1000;
            res.h5Url = "https://h5.login.example/alone/service.html?pageName=" + scene;
        }
        return res;
    }
}
