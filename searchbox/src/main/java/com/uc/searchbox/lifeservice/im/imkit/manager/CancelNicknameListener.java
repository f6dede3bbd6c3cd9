/*
 * Dismisses the nickname dialog of a ChatImManagerFragment from its cancel button; the edited text
 * is dropped and no alias request is made.
 */
package com.uc.searchbox.lifeservice.im.imkit.manager;

import android.view.View;

class CancelNicknameListener implements View.OnClickListener {

    final ChatImManagerFragment fragment;

    CancelNicknameListener(ChatImManagerFragment mFragment) {
        this.fragment = mFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.nicknameDialog.dismiss();
    }
}
