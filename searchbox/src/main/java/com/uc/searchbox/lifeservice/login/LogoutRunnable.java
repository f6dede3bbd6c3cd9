/*
 * When run, calls forceLogout; onEventMainThread posts it to the UI thread when a kick-off event
 * arrives.
 */
package com.uc.searchbox.lifeservice.login;

class LogoutRunnable implements Runnable {
    final LoginHelper outer;

    LogoutRunnable(LoginHelper loginHelper) {
        outer = loginHelper;
    }

    @Override
    public void run() {
        LoginHelper.forceLogout();
    }
}
