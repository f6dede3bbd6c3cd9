/*
 * Continues a favorite tap after a successful login.
 */
package com.uc.searchbox.lifeservice.fragment;

import com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginRes;
import com.uc.searchbox.engine.dto.account.AccountInfo;
import com.uc.searchbox.engine.dto.account.TokenInfo;
import com.uc.searchbox.lifeservice.login.LoginHelper;
import com.uc.searchbox.lifeservice.login.LoginListenerAdapter;

class FavoriteLoginCallback extends LoginListenerAdapter {
	final FavoriteClickListener clickListener;

	FavoriteLoginCallback(FavoriteClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onLoginSuccess(TokenInfo tokenInfo, UnifyLoginRes loginRes) {
		AccountInfo info = LoginHelper.getAccountInfo();
		// If the logged-in uid matches the service's uid, MyServiceDetailFragment is started for
		// the same service id and this activity finishes. Otherwise, including when no account
		// info exists, only the collected status is refreshed, so a second tap is needed to
		// collect.
		if (info != null && info.uid == clickListener.fragment.service.uid) {
			MyServiceDetailFragment.startDetailWithId(clickListener.fragment.service.serviceId, false, 101, clickListener.fragment.getActivity());
			clickListener.fragment.getActivity().finish();
		} else {
			clickListener.fragment.checkCollected();
		}
	}
}
