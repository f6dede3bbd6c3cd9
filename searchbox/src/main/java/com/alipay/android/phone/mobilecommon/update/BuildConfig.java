package com.alipay.android.phone.mobilecommon.update;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
