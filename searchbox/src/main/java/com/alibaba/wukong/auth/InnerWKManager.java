package com.alibaba.wukong.auth;

import com.alibaba.wukong.WKManager;

final class InnerWKManager {
    private InnerWKManager() {
    }

    /**
     * The versions of the SDK modules, as "module:version" pairs.
     */
    static String getWKVer() {
        return WKManager.getWKVersion();
    }
}
