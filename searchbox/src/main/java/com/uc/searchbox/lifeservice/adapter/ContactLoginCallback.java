/*
 * Resumes the contact action once login finishes. On success it calls contactOrEdit with the
 * service held by the originating click listener; on failure it shows the error text as a toast
 * through that adapter's dialog helper.
 */
package com.uc.searchbox.lifeservice.adapter;

import com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginRes;
import com.uc.searchbox.engine.dto.account.TokenInfo;
import com.uc.searchbox.lifeservice.login.LoginListenerAdapter;

class ContactLoginCallback extends LoginListenerAdapter
{
    final ContactClickListener clickListener;

    ContactLoginCallback(ContactClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    @Override public void onLoginSuccess(TokenInfo tokenInfo, UnifyLoginRes result)
    {
        clickListener.adapter.contactOrEdit(clickListener.service);
    }

    @Override public void onLoginError(String errorInfo)
    {
        // A null error message shows no toast at all.
        if (errorInfo != null) {
            clickListener.adapter.dialogHelper.showToast(errorInfo);
        }
    }
}
