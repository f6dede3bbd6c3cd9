/*
 * Shows a restore-connection progress dialog on the session screen while the IM connection is
 * being restored; when it ends, the screen switches to the login fragment and the dialog closes.
 */
package com.uc.searchbox.lifeservice.im.imkit.session.controller;

import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.im.EmptyChatStateListener;
import com.uc.searchbox.lifeservice.im.util.UiUtils;

class SessionConnectionListener extends EmptyChatStateListener {
    final SessionFragment fragment;

    SessionConnectionListener(SessionFragment sessionFragment) {
        fragment = sessionFragment;
    }

    public void onStart() {
        if (UiUtils.isActivityAlive(fragment.getActivity())) {
            fragment.progressDialog.showProgress(fragment.getString(LifeServiceStringIds.restore_connetced_with_im));
        }
    }

    public void onFinish() {
        if (UiUtils.isActivityAlive(fragment.getActivity())) {
            // Both steps are skipped once the activity is no longer alive.
            fragment.showLoginFragment();
            fragment.progressDialog.dismissProgress();
        }
    }

}
