package com.ali.user.mobile.info;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ut.device.UTDevice;

/**
 * Ids of this install for the risk data. The device-fingerprint ids (umid, apdid) come from the
 * security SDK, which is not part of the app; they stay empty.
 */
public class AppInfo {
    private static final AppInfo INSTANCE = new AppInfo();

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    public String getSdkVersion() {
        return "1.0";
    }

    public String getUtdid() {
        return UTDevice.getUtdid(DataProviderFactory.getApplicationContext());
    }

    public String getUmid() {
        return "";
    }

    public String getApdid() {
        return "";
    }
}
