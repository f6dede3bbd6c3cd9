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

    public boolean needAlipayLogin() {
        return needAlipayLogin;
    }

    public void setNeedAlipayLogin(boolean need) {
        needAlipayLogin = need;
    }
}
