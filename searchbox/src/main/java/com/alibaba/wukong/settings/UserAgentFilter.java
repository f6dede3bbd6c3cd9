/*
 * RPC filter that, on each call, adds a "ua" request header holding WKManager.getUserAgent for the
 * AuthService context.
 */
package com.alibaba.wukong.settings;

import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.auth.AuthService;
import com.selrovel.msgpack.rpc.Context;
import com.selrovel.msgpack.rpc.Filter;

/**
 * if setting's module is locale, add ua header
 */
class UserAgentFilter implements Filter {

    final CloudSettingRpc rpc;

    UserAgentFilter(CloudSettingRpc rpc) {
        this.rpc = rpc;
    }

    @Override
    public void filter(Context context) {
        context.getRequestBuilder().header("ua", WKManager.getUserAgent(AuthService.getInstance().mContext));
    }
}
