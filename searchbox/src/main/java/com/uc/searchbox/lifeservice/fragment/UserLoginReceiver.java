/*
 * Keeps the user center in step with login state through the login and logout broadcast actions,
 * and ignores any other action. On login it reloads account and token info from LoginHelper, shows
 * the name and avatar, enables the edit icon and requests order totals. On logout it clears both,
 * restores the default avatar and disables the icon.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.lifeservice.DrawableResources;
import com.uc.searchbox.lifeservice.login.LoginHelper;

class UserLoginReceiver extends BroadcastReceiver {
    final UserCenterFragment fragment;

    UserLoginReceiver(UserCenterFragment userCenterFragment) {
        this.fragment = userCenterFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(action, "com.uc.action.ACTION_LOGIN")) {
            fragment.accountInfo = LoginHelper.getAccountInfo();
            fragment.tokenInfo = LoginHelper.getTokenInfo();
            fragment.loginTv.setVisibility(View.GONE);
            fragment.nameTv.setVisibility(View.VISIBLE);
            // accountInfo may still be null after login, so the name falls back to an empty string
            // and the avatar URL to null.
            String userName = fragment.accountInfo != null ? fragment.accountInfo.nickName : "";
            fragment.nameTv.setText(userName);
            String headImgUrl = fragment.accountInfo != null ? fragment.accountInfo.headImg
                    : null;
            ImageLoader.getInstance().displayImage(headImgUrl, fragment.headImg, fragment.defaultHeadImage);
            //更新资料编辑按钮状态
            fragment.updateTitleBarEditIcon(true);
            fragment.updateServiceLayout();
            fragment.requestOrderTotal();
        } else if (TextUtils.equals(action, "com.uc.action.ACTION_LOGOUT")) {
            fragment.accountInfo = null;
            fragment.tokenInfo = null;
            fragment.loginTv.setVisibility(View.VISIBLE);
            fragment.nameTv.setVisibility(View.GONE);
            fragment.headImg.setImageResource(DrawableResources.user_default_headimg);
            //更新资料编辑按钮状态
            fragment.updateTitleBarEditIcon(false);
            // Unlike the login branch, logout does not request order totals.
            fragment.updateServiceLayout();
        }
    }
}
