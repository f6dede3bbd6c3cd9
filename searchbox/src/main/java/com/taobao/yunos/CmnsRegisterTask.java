/*
 * Calls CmnsRegistrar.registerCMNS on whatever thread runs it; startRegistration runs it on a new
 * thread.
 */
package com.taobao.yunos;

import android.content.Context;

final class CmnsRegisterTask implements Runnable {
    final Context context;

    CmnsRegisterTask(Context context) {
        this.context = context;
    }

    public void run() {
        CmnsRegistrar.registerCMNS(context);
    }
}
