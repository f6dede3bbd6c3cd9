package com.ali.user.mobile.common.api;

/**
 * What an app may change in the login pages. The defaults keep the pages as they are.
 */
public class LoginApprearanceExtensions {

    public boolean needFindPwd() {
        return true;
    }

    public boolean needRegister() {
        return true;
    }

    public boolean needLoginBackButton() {
        return true;
    }

    public boolean needLoginTitle() {
        return true;
    }

    public String getLoginPageTitle() {
        return null;
    }

    public String getUserNameInputHint() {
        return null;
    }

    public String getPasswordInputHint() {
        return null;
    }

    public String getLoginButtonText() {
        return null;
    }

    public TextStyle getTitleStyle() {
        return null;
    }

    public BackButtonStyle getBackButtonStyle() {
        return null;
    }

    public TitleBarStyle getTitleBarStyle() {
        return null;
    }
}
