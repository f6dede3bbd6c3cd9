/*
 * After a successful login, opens the publish view's service list, using the view's context as the
 * Activity.
 */
package com.uc.searchbox.lifeservice.view;

import android.app.Activity;

import com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginRes;
import com.uc.searchbox.engine.dto.account.TokenInfo;
import com.uc.searchbox.lifeservice.login.LoginListenerAdapter;

class PublishLoginCallback extends LoginListenerAdapter {

    final PublishView publishView;

    PublishLoginCallback(PublishView publishView) {
        this.publishView = publishView;
    }

    @Override
    public void onLoginSuccess(TokenInfo tokenInfo, UnifyLoginRes unifyLoginRes) {
        // The PublishView's context must be an Activity, or this cast throws.
        this.publishView.openServiceList((Activity) this.publishView.getContext());
    }
}
