package com.uc.searchbox.search;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
