/*
 * Makes the SDK login screen offer password recovery but hide registration; LoginHelper.init
 * installs it once.
 */
package com.uc.searchbox.lifeservice.login;

import com.ali.user.mobile.common.api.LoginApprearanceExtensions;

final class LoginAppearanceExtensionsImpl extends LoginApprearanceExtensions {

    @Override
    public boolean needFindPwd() {
        return true;
    }

    @Override
    public boolean needRegister() {
        return false;
    }
}
