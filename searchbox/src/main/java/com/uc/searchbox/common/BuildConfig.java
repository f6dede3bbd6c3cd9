package com.uc.searchbox.common;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
