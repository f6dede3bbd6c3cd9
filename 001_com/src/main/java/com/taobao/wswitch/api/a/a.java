package com.taobao.wswitch.api.a;

import android.content.Context;

/**
 * Entry of the config switch: the application hands it its context once.
 */
public class a {
    private static final a INSTANCE = new a();
    private Context context;

    public static a xR() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
