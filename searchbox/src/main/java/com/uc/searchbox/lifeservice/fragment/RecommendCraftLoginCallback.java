/*
 * Login listener for the recommend craft post button. After a successful login it navigates to the
 * fragment's my-services screen, reaching the fragment through the click listener that created it;
 * other login events use LoginListenerAdapter's handling.
 */
package com.uc.searchbox.lifeservice.fragment;

import com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginRes;
import com.uc.searchbox.engine.dto.account.TokenInfo;
import com.uc.searchbox.lifeservice.login.LoginListenerAdapter;

class RecommendCraftLoginCallback extends LoginListenerAdapter {
    final RecommendCraftClickListener clickListener;

    RecommendCraftLoginCallback(RecommendCraftClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onLoginSuccess(TokenInfo tokenInfo, UnifyLoginRes unifyLoginRes) {
        clickListener.recommendCraftFragment.navigateToMyServices(clickListener.recommendCraftFragment.getActivity());
    }
}
