package com.ali.user.mobile.app.dataprovider;

import android.content.Context;

import com.ali.user.mobile.appid.AppIdDef;
import com.alipay.mobilelbs.common.service.facade.vo.Location;
import com.ut.device.UTDevice;

/**
 * What the login SDK needs to know about the app that embeds it. The app key stays a
 * placeholder.
 */
public class DataProvider {
    private Context context;
    private String appId;
    private String ttid;
    private String productVersion;
    private boolean needSsoLogin;
    private boolean needSsoLoginPage;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppkey() {
        return "YOUR_APP_KEY";
    }

    public String getTTID() {
        return ttid;
    }

    public void setTTID(String ttid) {
        this.ttid = ttid;
    }

    public String getProductVersion() {
        return productVersion;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    public String getDeviceId() {
        return UTDevice.getUtdid(context);
    }

    /**
     * The terminal id; this app uses its device id.
     */
    public String getTID() {
        return getDeviceId();
    }

    public String getAppName() {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public boolean isAlipayApp() {
        return AppIdDef.APPID_ALIPAY_MOBILEAPP.equals(appId);
    }

    /**
     * The device's location for the device report; null while the app has none to give.
     */
    public Location getLocation() {
        return null;
    }

    public boolean isNeedSsoLogin() {
        return needSsoLogin;
    }

    public void setNeedSsoLogin(boolean needSsoLogin) {
        this.needSsoLogin = needSsoLogin;
    }

    public boolean isNeedSsoLoginPage() {
        return needSsoLoginPage;
    }

    public void setNeedSsoLoginPage(boolean needSsoLoginPage) {
        this.needSsoLoginPage = needSsoLoginPage;
    }
}
