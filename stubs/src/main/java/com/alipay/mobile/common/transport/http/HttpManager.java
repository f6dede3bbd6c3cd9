/*
 * Stand-in for the mobile framework's HTTP transport (com.alipay.mobile.common.transport), which no
 * registry serves; its callers here only create it.
 */
package com.alipay.mobile.common.transport.http;

import android.content.Context;

public class HttpManager {

    public HttpManager(Context context) {
    }
}
