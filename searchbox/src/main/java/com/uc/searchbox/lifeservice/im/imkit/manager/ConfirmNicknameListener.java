/*
 * Sends the nickname typed in ChatImManagerFragment's dialog as the other user's alias, or shows a
 * failure toast when offline.
 */
package com.uc.searchbox.lifeservice.im.imkit.manager;

import android.view.View;

import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.im.util.UiUtils;

class ConfirmNicknameListener implements View.OnClickListener {

    final ChatImManagerFragment fragment;

    ConfirmNicknameListener(ChatImManagerFragment mFragment) {
        this.fragment = mFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.nicknameDialog.dismiss();
        // Surrounding whitespace is removed; an empty result is still sent as the alias.
        String nickname = fragment.nicknameEdit.getText().toString().trim();
        if (UiUtils.isNetworkConnected(fragment.getActivity())) {
            // Passing itself lets UpdateAliasCallback reach the fragment through this listener.
            fragment.userService.updateAlias(new UpdateAliasCallback(this), fragment.imUser.openId(), nickname);
        } else {
            fragment.progressHelper.showToast(fragment.getString(LifeServiceStringIds.set_alais_faield));
        }
    }
}
