package com.taobao.wswitch.api;

import android.content.Context;

/**
 * Entry of the config switch: the application hands it its context once.
 */
public class ConfigSwitch {
    private static final ConfigSwitch INSTANCE = new ConfigSwitch();
    private Context context;

    public static ConfigSwitch getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
