/*
 * A base class for login fragments: onClick routes each known button id, and the login button
 * copies the entered fields into mLoginParam and hands it to mLoginBusiness. The outcome comes
 * back through the result callbacks, which dismiss the progress shown at the start, broadcast a
 * success, or swap the check-code image. Tapping the check-code image reaches reloadCheckCode,
 * which asks mLoginBusiness for a new image.
 */
package com.ali.user.mobile.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ali.user.mobile.security.ui.R;
import com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginRes;

/**
 * What the account login pages share: the login button sends the entered account, password and
 * check code; a successful login is announced with the response and closes the login screen.
 * Subclasses inflate their own layout.
 */
public abstract class AliUserLoginFragment extends WithObserverLoginFragment {
    protected FragmentManager mFragmentManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for subclasses once the fragment is attached.
        mFragmentManager = getFragmentManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No view of its own; each subclass supplies its layout.
        return null;
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here are ignored.
        int id = v.getId();
        if (id == R.id.loginButton) {
            login();
        } else if (id == R.id.title_bar_back_button) {
            attachedAtcitity.onBackPressed();
        } else if (id == R.id.loginFindPwd) {
            mLoginBusiness.toForgetPassword(attachedAtcitity);
        } else if (id == R.id.registNewUser) {
            mLoginBusiness.toRegist(attachedAtcitity, null);
        }
    }

    private void login() {
        // The account is trimmed but the password is sent exactly as typed, spaces included.
        mLoginParam.loginAccount = mAccountInputView.getText().toString().trim();
        mLoginParam.loginPassword = mPasswordInput.getText().toString();
        // The check code is read only while its input is shown, so a hidden getter adds no code to
        // the request.
        if (mLoginCheckCodeGetter.getVisibility() == View.VISIBLE) {
            mLoginParam.checkCode = mCheckCodeInput.getText().toString();
        }
        closeInputMethod(mPasswordInput);
        showProgress("");
        // The click time is stored before the request starts.
        mLoginBusiness.mClickStartTime = System.currentTimeMillis();
        mLoginBusiness.login(mLoginParam);
    }

    @Override
    public void onSuccess(UnifyLoginRes response, boolean fromRegister) {
        dismissProgress();
        // A local broadcast carrying the response as "login_res" announces the success to
        // listeners in this process.
        Intent intent = new Intent("com.ali.user.sdk.login.SUCCESS");
        intent.putExtra("login_res", response);
        LocalBroadcastManager.getInstance(attachedAtcitity.getApplicationContext()).sendBroadcast(intent);
    }

    @Override
    public void onError(UnifyLoginRes response) {
        // On failure the progress is only dismissed; the entered fields stay as they were.
        dismissProgress();
    }

    @Override
    public void onReloadCheckCode(String checkCodePath) {
        // The image path comes from mLoginBusiness; setting it also shows the getter and empties
        // its field.
        mLoginCheckCodeGetter.setCheckCodeImage(checkCodePath);
    }

    @Override
    public void onResetCheckCode() {
        resetCheckCode();
    }

    @Override
    public void reloadCheckCode() {
        mLoginBusiness.reloadCheckCode();
    }
}
