/*
 * Contract of a login business: login takes a LoginParam, reloadCheckCode takes nothing, and the
 * two page-opening methods need a Context.
 */
package com.ali.user.mobile.login.biz;

import android.content.Context;

import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.register.param.RegistParam;

public interface ILoginBusiness {
    void login(LoginParam loginParam);

    void reloadCheckCode();

    void toForgetPassword(Context context);

    void toRegist(Context context, RegistParam registParam);
}
