/*
 * Shows a reconnect progress dialog on the logged-in session screen while the IM connection is
 * being restored, and hides it when the attempt ends.
 */
package com.uc.searchbox.lifeservice.im.imkit.session.controller;

import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.im.EmptyChatStateListener;
import com.uc.searchbox.lifeservice.im.util.UiUtils;

class LoginConnectionListener extends EmptyChatStateListener {

    LoginConnectionListener(SessionForLoginFragment fragment1) {
        fragment = fragment1;
    }

    public void onStart() {
        if (UiUtils.isActivityAlive(fragment.getActivity()) && fragment.running) {
            fragment.tipDialog.showProgress(fragment.getString(LifeServiceStringIds.reconnect_im_tip));
        }
    }

    /**
     * Unlike onStart, this does not check running, so a dialog shown earlier is still closed after
     * the fragment stops running.
     */
    public void onFinish() {
        if (UiUtils.isActivityAlive(fragment.getActivity())) {
            fragment.tipDialog.dismissProgress();
        }
    }

    final SessionForLoginFragment fragment;
}
