package com.ali.user.mobile.app.login.dataprovider;

import com.ali.user.mobile.app.dataprovider.DataProvider;
import com.ali.user.mobile.appid.AppIdDef;

/**
 * The provider of an app that logs in with Taobao accounts.
 */
public class TaobaoAppProvider extends DataProvider {
    private boolean findPWDDegrade;
    private boolean needAlipayLogin;

    public TaobaoAppProvider() {
        setAppId(AppIdDef.APPID_TAOBAO);
    }

    public boolean isFindPWDDegrade() {
        return findPWDDegrade;
    }

    public void setFindPWDDegrade(boolean degrade) {
        findPWDDegrade = degrade;
    }

    /**
     * The risk-data encryption (APSE) is a native library that this app does not carry.
     */
    public boolean isAPSEDegrade() {
        return true;
    }

    /**
     * Whether the device and location reports to the login gateway are switched off.
     */
    public boolean isReportDegrade() {
        return false;
    }

    public boolean needAlipayLogin() {
        return needAlipayLogin;
    }

    public void setNeedAlipayLogin(boolean need) {
        needAlipayLogin = need;
    }
}
