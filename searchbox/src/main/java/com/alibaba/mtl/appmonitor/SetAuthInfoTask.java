/*
 * Runnable that sends the auth flag, key and secret to setRequestAuthInfo. Unlike most tasks here,
 * it catches every Throwable and drops it, so handleRemoteException is never called.
 */
package com.alibaba.mtl.appmonitor;

final class SetAuthInfoTask implements Runnable {
    SetAuthInfoTask(boolean authRequired, String authKey, String authSecret) {
        this.authRequired = authRequired;
        this.authKey = authKey;
        this.authSecret = authSecret;
    }
    final boolean authRequired;
    final String authKey;
    final String authSecret;

    @Override
    public void run() {
        try {
            AppMonitor.monitorService.setRequestAuthInfo(authRequired, authKey,
                                                         authSecret);
        } catch (Throwable e) {

        }
    }
}
